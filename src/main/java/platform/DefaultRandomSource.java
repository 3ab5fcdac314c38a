package platform;

import app.noise.RandomSource;

import java.util.Random;

/**
 * The platform's random numbers, drawn from a java.util.Random seeded by the system.
 */
public final class DefaultRandomSource extends RandomSource.BaseRandomSource {

    public final Random random = new Random();

    @Override
    public float nextFloat() {
        return random.nextFloat();
    }

    @Override
    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    @Override
    public byte nextByte() {
        return (byte) random.nextInt(256);
    }
}
