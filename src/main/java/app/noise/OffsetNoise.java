package app.noise;

/**
 * Adds a random offset to the input coordinates of a base noise function.
 */
public final class OffsetNoise implements NoiseFunction {
    public final NoiseFunction baseNoise;
    public final float offsetX;
    public final float offsetY;

    /**
     * Creates a new instance of the OffsetNoise class.
     *
     * @param baseNoise The base function to offset.
     * @param rng The generator for random offset values.
     */
    public OffsetNoise(NoiseFunction baseNoise, LcgRandom rng) {
        // Each instance draws four values from the generator, so how it shares the generator with
        // other instances affects the sequence of every later draw.
        this.baseNoise = baseNoise;

        // Offsets fall in [0, 1000] on each axis.
        offsetX = rng.nextFloat() * 1000;
        offsetY = rng.nextFloat() * 1000;
        rng.nextFloat(); // drawn and discarded
        rng.nextFloat(); // drawn and discarded
    }

    @Override
    public float evaluate(float x, float y) {
        return (baseNoise.evaluate(x + offsetX, y + offsetY));
    }
}
