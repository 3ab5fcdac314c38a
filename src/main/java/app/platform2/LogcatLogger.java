/*
 * Logger that writes every formatted message to Android logcat under the tag GameClient, picking
 * the priority from the level's ordinal. Its shared INSTANCE is the logger that DaemonScheduler
 * uses.
 */
package app.platform2;

import app.log2.Logger.FormattedLogger;
import app.log2.Logger.Level;

public final class LogcatLogger extends FormattedLogger {
    /**
     * Single shared instance; the class keeps no state of its own, so one object serves all
     * callers.
     */
    public static final LogcatLogger INSTANCE = new LogcatLogger();

    @Override
    public final void write(Level level, Throwable exception, String message) {
        // Ordinals 0 and 1 both map to verbose, 2 to debug, 3 to info, 4 to warn and 5 to error,
        // so the mapping depends on the declaration order of Level.
        switch(level.ordinal()) {
            case 0:
            case 1:
                // When an exception is present it is passed along so logcat prints its stack trace
                // with the message.
                if (exception != null) {
                    android.util.Log.v("GameClient", message, exception);
                } else {
                    android.util.Log.v("GameClient", message);
                }
                break;
            case 2:
                if (exception != null) {
                    android.util.Log.d("GameClient", message, exception);
                } else {
                    android.util.Log.d("GameClient", message);
                }
                break;
            case 3:
                if (exception != null) {
                    android.util.Log.i("GameClient", message, exception);
                } else {
                    android.util.Log.i("GameClient", message);
                }
                break;
            case 4:
                if (exception != null) {
                    android.util.Log.w("GameClient", message, exception);
                } else {
                    android.util.Log.w("GameClient", message);
                }
                break;
            case 5:
                if (exception != null) {
                    android.util.Log.e("GameClient", message, exception);
                } else {
                    android.util.Log.e("GameClient", message);
                }
                break;
            // Any other ordinal first logs a notice naming the level, then writes the message at
            // error priority so it still appears.
            default:
                android.util.Log.e("GameClient", "Logging not implemented for level " + level + ".");
                if (exception != null) {
                    android.util.Log.e("GameClient", message, exception);
                } else {
                    android.util.Log.e("GameClient", message);
                }
        }

    }
}
