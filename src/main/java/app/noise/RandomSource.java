package app.noise;

/**
 * Interface for pseudorandom number generators.
 */
public interface RandomSource {
    /**
     * Returns the next random 32-bit floating point value in the range [0, 1].
     */
    public float nextFloat();

    /**
     * Returns the next random 32-bit signed integer in the range [0, bound).
     */
    public int nextInt(int bound);

    /**
     * Returns the next random 8-bit signed integer in the range [-128, 127].
     */
    public byte nextByte();

    /**
     * Base class for pseudorandom number generators.
     */
    public static abstract class BaseRandomSource implements RandomSource {
    }
}
