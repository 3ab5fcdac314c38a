package app.duration;

import com.android.billingclient.api.ClientHelpers;

/**
 * Time-per-turn choices of turn-based games, in milliseconds.
 */
public final class TurnDurations {
    /** The choices offered when a game is set up: the time presets of ClientHelpers, 10 seconds up to 3 days. */
    public static final long[] OPTIONS = ClientHelpers.TIME_LIMITS;

    /** The choices the help text recommends: 3 minutes for blitz games, 24 hours for daily turns. */
    public static final long[] DEFAULTS = {180000L, 86400000L};

    private TurnDurations() {
    }
}
