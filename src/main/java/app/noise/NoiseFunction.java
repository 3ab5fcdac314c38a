package app.noise;

/**
 * Interface for 2D functions.
 */
public interface NoiseFunction {
    /**
     * Returns function value at the given coordinates.
     */
    public float evaluate(float x, float y);
}
