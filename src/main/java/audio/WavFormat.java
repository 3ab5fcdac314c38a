package audio;

import app.loader.Signature;

/**
 * The WAV audio format, recognized by a RIFF header whose form type is "WAVE".
 */
public final class WavFormat {
    public static final WavFormat INSTANCE = new WavFormat();

    public static final Signature RIFF = Signature.of(0, "sound", "wav", "RIFF");
    public static final Signature WAVE = Signature.of(8, "sound", "wav", "WAVE");

    private WavFormat() {
    }

    public boolean check(final byte[] data) {
        return RIFF.matches(data) && WAVE.matches(data);
    }
}
