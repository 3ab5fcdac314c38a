package app.daemon;

import app.account.ArrayUtil;
import app.error.IoException;
import app.gear.GearPaths;
import app.loader.WriteTasks;
import color.NamedColor;

/**
 * Settings the background daemon shares with the app: the tint of its notifications, kept in the
 * init folder beside the daemon's user id.
 */
public final class Daemon {
    /**
     * Tints offered for notifications, in the order the settings list shows them.
     */
    public static final NamedColor[] TINTS = NamedColor.VALUES;

    /**
     * Tint used until the player picks one.
     */
    public static final NamedColor DEFAULT_TINT = NamedColor.LIME;

    private Daemon() {
    }

    /**
     * Writes the tint as eight hex digits (ARGB) for the daemon to read.
     */
    public static void writeTint(final int argb) throws IoException {
        WriteTasks.writeString(ArrayUtil.formatColor(argb, false, true),
                GearPaths.forName("init").resolveChild("daemon.notify.col"), null);
    }
}
