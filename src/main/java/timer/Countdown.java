package timer;

/**
 * A number of turns still to run, counted down to 0.
 */
public final class Countdown {

    /** Turns left; 0 when the countdown has run out. */
    public int remaining;
}
