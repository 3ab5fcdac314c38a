package app.game3;

/**
 * When the last tournament status was broadcast to the chat console, shared by all games.
 */
public final class BroadcastAnnouncer {

    /** Milliseconds of the last broadcast; 0 before any. */
    public static long lastBroadcastTime;

    private BroadcastAnnouncer() {
    }
}
