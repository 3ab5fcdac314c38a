package app.platform;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import rand.IntSource;
import rand.RandomIntSource;

/**
 * Gives the random number sources of the platform.
 */
public final class RandomSources {

    public static final RandomSources instance = new RandomSources();

    /**
     * A source drawing from the calling thread's own generator.
     */
    public IntSource defaultSource() {
        return new RandomIntSource() {
            @Override
            public Random random() {
                return ThreadLocalRandom.current();
            }
        };
    }
}
