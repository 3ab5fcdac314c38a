/*
 * Builds a group of two particle emitters from embedded image data. buildPresets decodes
 * overlayData into an image and sets colours and a 500 lifespan. It adds a filled spawn rectangle,
 * an acceleration range and a particle state, then creates the first emitter. It repeats the
 * pattern with thumbnailData, using a colour initializer in place of the rectangle and larger
 * vectors. Both emitters go into a new group in that order, and each call decodes and builds fresh
 * objects.
 */
package app.particles;

import app.error.UncheckedException;
import app.geometry2.Vector3;
import app.movie.PictImage;
import app.session.StringDecoder;

public final class PresetFactory {

  /**
   * Decoded by StringDecoder during class initialization; buildPresets reads it for the second
   * emitter's image.
   */
  public static final byte[] thumbnailData =
      StringDecoder.decode("T3AAAACtAAAAAAAlhIlQTkcNChoKAAAADUlIRFIgBQYBCAYYjW8m5Rx0SURBAGj1jVQIHQFpAJb/AP//GgEaFgNWBC0QdhAuVgWGCEYExgAGAhpfFQA6FUKZTgAAAICrdBqLtAAAAABJRU5ErkJggg==");
  /**
   * Decoded the same way; supplies the first emitter's image.
   */
  public static final byte[] overlayData =
      StringDecoder.decode("T18JAABkEAAAAAAlgIlQTkcNChoKAAAADUlIRFIgIAYBCAYYc3p69AAAECtJAEBAmERBVAgdASAQ3+8Af39/fwIAfX19AIODg08OAICAgAEGCAYCfn6+ggD2fgYBAxEqABYBA5ESAMdAAAEQAxAEenp6AtUBBXV1dQGKiooAMAYGAoMQLAAGAQOREgCxAgCARiCCgoIGA0YWBBAKEA18fHwNjIyMFqurqyShoaEdm5ubI1AfrICOjo4LFQIJgAUSDG8uAP8+AAYBBQIChoaGBbkDhjwRUBkQIJSUlDLNzQAA1NfNW9PT03m7u7tE4uLifaysrC4FAhqAEBBGKoZEhkwDmUAAAZkDBZkDACAIoBCwsLApmJiYL4+Pjz6FAUl7e3tQuQNsvLy8k7i4uJn9BVsAVT2IqKiobo2NjU3gLxAiEBgQDBAGBhNLMgDrPgDGTwiBgYEQdQEb0tIAQAGA0mPv7++/t7e3lnZ2dqUpBKkQoYWFhbeysrLGtbW1uISAqriAhIS7d3d3mckEVvBHECgQGsZqgICAz0IA2z4Axk0HJQEQubm5OpycBBAAgJxRbQVuxMTEp5mZmbIQ26Ojo+6kpKTkp6en96mpqfrRAIAK/tHR/6qqqvCQkJDekZGRvwEBfgEBPiAqiYmJHckEBoYGkGohW30AhiuCKgCADgUBHc7Ozm+FAXLdBYQtBq9JBNPZ2dn/3Nzc/9bW1v+2trb/EABU7cLCwv/9Bf/V1dX/ra2t+6+vr/99BqjlClvgN50GRRkEBoUIEEY3BwFAgd9AAIYnlrkWgICALY0FVYeHh4aioqLMs7Oz74kD/+UJ/+bm5v/aWFgF/dra/0YbmQT/KQz/np6eSiJRCPmw1AEBdwUCPoiIiCswFFEBRiAGGJrHy0AAqoICwAcQEeQg1EHBB3sQvKampugtBv8lCv/Hx8f/6Ojo/9vb20ohRxX06gYC1QFKH66urkYi9GUC1MkEqPUKaIuLizFBARMSF6rFdiCGJw20GP0FMUUJhrQqgAGDprEH5w0F8LEP/7+/v/+0tLT/zQ0KAfDw8P/u7u6KQcZi5eXl/5YIAPrVlpb62QTWlZWVrbGxsY95eXk3AQErYQGGQC8OAmYfRgZGihnZEzo9DYNlEaACAICJoKCgvcUJ6lEH/kYX3d3d/729vf/e3t7/4ODg/9jY2P/MGBVU38zM/6EHCgbs7OxGo/2lCvTgv5OTk5PtDnHtBisVAg4VAotQAnogxkVGHxTpAwKoMJwuzQSCurq61MbGxs59DdsJBPVVAf/19fXKW00O/+vr6woDBRLKYeTkBhVU3+RKodUK/6Wlpf8RAfQJBMulCsn09PTcAQFXBQIckQEKkQFaopY+xkaGqSB0qsYBsTj5A5GZE7ABELzhD/whB8pdz8/PymAGgQYDxcXF/9TU1Mpi7e3tSiHGYcOoVl+Fw8P/0P4FAt9tBtbZDEYxs1UCPUkFG3kMRrnKYhZ+RgQXECvBDj11AbWAgIDq8ICvpiEH4QEQ/wb5PQVGFf+zs7OKQGkDisPGZd/f3//X19dKJQYGBgNGozEI+x0Hz1V/Qcf9Bcn9DrRlA0dRCC8FAovnAg8WA0YgBv2LlwIL8AIwxQhIkZGRjAUC1Ia2oRfK3MTExMpYx+NB0G0GCn+GwePj44o9xmIGBIZC8fHxCoaFEorGVQL6srKy2/0Fpp+fn4JBCE6SxK3qA/7GfANmIIsgAy7lAVAVApTE1RkD+4Y7Rh5BCEoYRpzn5+f/8vLyShuGQEYoRiEGCAYMHVTVhgYBockMhk2RCP6zs7PsCQTCIMttDnkFAhuxAQ4QBFagxmAVEAveAkiDg4OqcYzicu0FwgEH+NkC/kYUBoHQ0NBKmcZcRh7p6elKIoY/yMjIymDVtQLLy8vKYIbFQdU+iOD9hoaG7HEJpWEBi4EBShAeEAadBkYgiwoCj70CRgaFGTWXl5dx9Qmzqam0DjjGqdRtFfpGGSD/QQf/EQeKvsZf6urq//f390ohRh7GXsrKykoexmDh4eFKK1C/qpyAgIDv2QOHWQVUIAuVA4bDBhxKICsCAhWFCCUNBkYFCnvdBKMlGeuz5Qk1Ao+3AsDAPIzb3cD/dQJKoEYhiRz/8/PzDwwCxmHBwcEKjCEQRiv80ItiAttxAcYAC5EDKRBGvMZ9BZ8IAqvq/8NGA9UBEWUBTSA73QWsvQXEIRfNi8EChj/GX4s4AsZjRiFGo8ZbxmZGp8bghj9GKZ2dnf85BWD1K6jddXV1twUCxl5bEDgQHxCGwY9MA1YfD/IE3QwNRQFM6QJD1dXVijCq8RfI+4eq+hb3RqLcGRxGIQsIApEIymSGRkYeBn6lpaX+0Q/5wQ/gFQPfcKcVAkZSHyMQi0oDisAGH4Mqj7dqIM0FFZqamjglAVklEk7pAlcNBqWmJRpGGsZXRiC+vr6KOMbZhkPFAf+1Ecbs/FX9Va3ZA+XBD9PgkXCJZQp/TQcGfpY+Rh/GfI9IA+ZgAeQcKQOC5RG9OQRUBRELCgJ1cJ5VV1WFXQbdDQ3saQP+YQ/+RiOGQMD8tQL8RQLepQLfuQPONROKyQtb9QGWZQqEk5OTfqiCoGQRAcZciz4Cs0gEyQIaAYCAgAnlAWHdBY0JAyqVAVzJycl3pGGKioqMhQqqFVQBlD0NyxUC5MkD8La2tuxhEP2FCt1VAsZArISEhIV4eHhFKQ04VQJFs+gPCqqzs39RAYk5BcbdZjxOIH0EGgHkAHZ2dgitDAkZAweioqJAEQ8tpDeVAV5VBUHVHQaJpQGyqQSinQauJQKfiQPUkZGRwFUKq7CwsGsdBz6wOQUCJz0fBkkEql9V0B7VAhYFAggQABYBz0AABgHUSgYVAgIVAgS0D2AYGQw6rQ2B5OTkkaEIW2kDqgr625h1AomtBWuAZeUCSvUBLPAeqKioJCALEI+9AwUCWh4Dk0AAUiEGbAUFAYZED5EHKqiq1yzZAzbRBy1NBk+AgICA7QY0bQYkaQxgzQ4SwA4hAQRGMBIRg5tAACIBAhUBAzUB6sH/+gapAwYwDAZ1EIsyBAudBSLn5+dLSQQPfQVSLlYxA6FAAKZEi98Di90Cj7EFaQQGmQsKXQZKKkcaAIOjQADzEQCAMgGLJAIDgFk8FQJGGU+NB/9AAP///wM9AgDvTa82LLRSdgAAAABJRU5ErkIAAACAYII=");

  public static ParticleEmitterGroup buildPresets() {
    PictImage.EncodedPict bitmap;
    // Image parse errors are rethrown unchecked, so buildPresets declares no checked exceptions
    // and stops at the first bad image.
    try {
      bitmap = PictImage.fromBytes(overlayData);
    } catch (Exception exception) {
      throw new UncheckedException(exception);
    }
    ParticleEmitter.EmitterConfig config = new ParticleEmitter.EmitterConfig();
    config.startColor = 1894933794;
    config.endColor = 281067712;
    config.lifeSpan = 500;
    // x plus width gives 10 and y plus height gives 5, so the numbers are symmetric about the
    // origin on both axes.
    ParticleEmitter.PositionInitializer area = new ParticleEmitter.PositionInitializer();
    area.x = -10;
    area.y = -5;
    area.width = 20;
    area.height = 10;
    area.filled = true;
    // The second preset uses the same layout with wider values, -70 and 140 in place of -40 and
    // 80.
    ParticleEmitter.AccelerationModifier acceleration = new ParticleEmitter.AccelerationModifier();
    acceleration.a = new Vector3(-40, -40, -20);
    acceleration.b = new Vector3(80, 80, -4);
    ParticleEmitter.ParticleState state = new ParticleEmitter.ParticleState();
    state.value = new Vector3(0, 0, 500);
    // Arguments are the image, the config, a no-op effect, the literal numbers as listed, then the
    // rectangle, the acceleration modifier and an array holding the state component.
    ParticleEmitter param = ParticleEmitter.create(
        bitmap,
        config,
        new ParticleEmitter.NoOpEffect(),
        30,
        1, 4, 4, 700, 700,
        area,
        acceleration,
        new ParticleEmitter.ParticleComponent[]{state});
    try {
      // Reassigning the local does not affect the first emitter, which already received its own
      // reference.
      bitmap = PictImage.fromBytes(thumbnailData);
    } catch (Exception exception) {
      throw new UncheckedException(exception);
    }
    ParticleEmitter.EmitterConfig emitterConfig = new ParticleEmitter.EmitterConfig();
    emitterConfig.startColor = -1057856222;
    emitterConfig.endColor = 1073741824;
    emitterConfig.lifeSpan = 500;
    // Takes the slot the rectangle held in the first call, so no PositionInitializer is passed to
    // the second emitter.
    ParticleEmitter.ColorInitializer colorInitializer = new ParticleEmitter.ColorInitializer();
    colorInitializer.vector = new Vector3(0, 0, 0);
    ParticleEmitter.AccelerationModifier accelerationModifier = new ParticleEmitter.AccelerationModifier();
    accelerationModifier.a = new Vector3(-70, -70, -30);
    accelerationModifier.b = new Vector3(140, 140, -10);
    ParticleEmitter.ParticleState particleState = new ParticleEmitter.ParticleState();
    particleState.value = new Vector3(0, 0, 1500);
    // Apart from its own components, this call differs from the first only in passing 8, 8 where
    // that one passed 4, 4; 30, 1 and 700, 700 are the same.
    ParticleEmitter emitter = ParticleEmitter.create(
        bitmap,
        emitterConfig,
        new ParticleEmitter.NoOpEffect(),
        30,
        1, 8, 8, 700, 700,
        colorInitializer,
        accelerationModifier,
        new ParticleEmitter.ParticleComponent[]{particleState});
    // Index 0 is the emitter built from overlayData and index 1 the one from thumbnailData.
    ParticleEmitter[] emitters = new ParticleEmitter[]{param, emitter};
    ParticleEmitterGroup particleEmitterGroup = new ParticleEmitterGroup(4);
    // The loop bound 2 matches the array length, so both emitters are added in array order.
    for (int i = 0; i < 2; ++i) {
      particleEmitterGroup.emitters.add(emitters[i]);
    }
    return particleEmitterGroup;
  }
}
