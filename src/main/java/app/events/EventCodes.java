package app.events;

/**
 * The codes of the events the game posts on the session's event bus.
 */
public final class EventCodes {

    /** A game came to its end. */
    public static final int GAME_ENDED = 1;

    private EventCodes() {
    }
}
