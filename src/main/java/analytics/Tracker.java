package analytics;

/**
 * The game's usage tracker. The client records no events of its own, so a flush has nothing to
 * send.
 */
public final class Tracker {

    private Tracker() {
    }

    /**
     * Sends the events recorded so far.
     */
    public static void flush() {
    }
}
