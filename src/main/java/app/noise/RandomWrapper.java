package app.noise;

/**
 * Implements the common interface methods for a pseudorandom number generator.
 * It internally wraps an instance of the LcgRandom class.
 */
public final class RandomWrapper extends RandomSource.BaseRandomSource {
    /**
     * Every call is forwarded, so the wrapper and any other user of the same rng share one
     * sequence.
     */
    public final LcgRandom rng;

    /**
     * Creates a new wrapper around the given LCG.
     */
    public RandomWrapper(LcgRandom rng) {
        this.rng = rng;
    }

    /**
     * Returns the next random 32-bit floating point value in the range [0, 1].
     */
    @Override
    public float nextFloat() {
        return (rng.nextFloat());
    }

    /**
     * Returns the next random 32-bit signed integer in the range [0, bound).
     */
    @Override
    public int nextInt(int bound) {
        return (rng.nextInt(bound));
    }

    /**
     * Returns the next random 8-bit signed integer in the range [-128, 127].
     */
    @Override
    public byte nextByte() {
        return (rng.nextByte());
    }
}
