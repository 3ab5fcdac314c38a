package app.noise;

/**
 * Sums the layers at rising frequency and falling amplitude, then normalises by the total
 * amplitude.
 */
public final class FractalNoise implements NoiseFunction {
    public final NoiseFunction[] layers;
    public final float lacunarity;
    public final float gain;

    /**
     * Creates a new instance of the FractalNoise class.
     *
     * @param layers The array of component noise functions.
     * @param lacunarity The frequency multiplier per layer.
     * @param gain The amplitude multiplier per layer.
     */
    public FractalNoise(NoiseFunction[] layers, float lacunarity, float gain) {
        this.layers = layers;
        this.lacunarity = lacunarity;
        this.gain = gain;
    }

    @Override
    public float evaluate(float x, float y) {
        float signal = 0;
        float maxValue = 0;

        float frequency = 1;
        float amplitude = 1;

        // With lacunarity 2, gain 0.5 and three layers, the weights are 1, 0.5 and 0.25, so
        // maxValue is 1.75.
        for (int i = 0; i < layers.length; i++) {
            signal += amplitude * layers[i].evaluate(x * frequency, y * frequency);

            maxValue += amplitude;

            frequency *= lacunarity;
            amplitude *= gain;
        }

        // An empty layer array gives 0/0, which returns NaN.
        return (signal / maxValue);
    }
}
