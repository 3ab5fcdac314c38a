package app.daemon;

import android.app.AlarmManager;

import app.account.ArrayUtil;
import app.error.IoException;
import app.gear.GearPaths;
import app.loader.Serializer;
import app.loader.WriteTasks;
import app.platform.AndroidPlatform;
import app.runtime.AppRegistry;
import color.NamedColor;

/**
 * The game's background daemon, run by the alarm and job receivers while the app is closed, with
 * the settings it shares with the app: the tint of its notifications, kept in the init folder
 * beside the daemon's user id.
 */
public class Daemon extends DaemonBase {
    /**
     * Tints offered for notifications, in the order the settings list shows them.
     */
    public static final NamedColor[] TINTS = NamedColor.VALUES;

    /**
     * Tint used until the player picks one.
     */
    public static final NamedColor DEFAULT_TINT = NamedColor.LIME;

    /**
     * Codec of the games the daemon reads and writes.
     */
    public final Serializer<?> worldCodec;

    /**
     * The daemon polls every fifteen minutes, the shortest interval Android batches alarms at.
     */
    public Daemon(final Serializer<?> worldCodec) {
        this.worldCodec = worldCodec;
        this.intervalMillis = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    }

    /**
     * Runs once per instance, before its first poll; the daemon keeps nothing open between polls,
     * so there is nothing to prepare.
     */
    public void initialize() {
    }

    /**
     * While the game is in front the player sees it, so a notice the daemon left is taken away.
     */
    @Override
    public void poll(final boolean visible) {
        if (visible && AppRegistry.getInstance() instanceof AndroidPlatform) {
            ((AndroidPlatform) AppRegistry.getInstance()).cancelNotification();
        }
    }

    /**
     * Writes the tint as eight hex digits (ARGB) for the daemon to read.
     */
    public static void writeTint(final int argb) throws IoException {
        WriteTasks.writeString(ArrayUtil.formatColor(argb, false, true),
                GearPaths.forName("init").resolveChild("daemon.notify.col"), null);
    }
}
