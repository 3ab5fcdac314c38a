package app.render4;

/**
 * A piece of work run by the application's scheduler, step by step, until it reports that it is done.
 */
public interface Worker {

    /**
     * Runs one step at the given time and returns the time of the next step, or a negative value
     * once the work is done.
     */
    long work(long time);

    /**
     * How urgently a worker is run next to the others.
     */
    public static enum Priority {
        MIN,
        STD,
        MAX
    }
}
