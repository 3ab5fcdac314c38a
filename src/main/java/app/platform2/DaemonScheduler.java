/*
 * Finds, creates and queries the app's background daemon once, then caches the daemon's run
 * interval so later calls skip the lookup. initDaemon derives the daemon class from the context's
 * own package, instantiates it, and reads the interval from the daemon it creates. A missing
 * daemon or any thrown error is stored as -1. The cached interval alone decides the boolean result
 * on every call.
 */
package app.platform2;

import android.content.Context;

import app.daemon.DaemonBase;
import app.log2.Logger;
import app.runtime.AppRegistry;
import com.elvovex.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;
import session.Workbench;

public final class DaemonScheduler {
    public Context context;
    public Class<? extends ExecAndroidLibGDXDaemonViaAlarm> daemonClass;
    /**
     * Long.MIN_VALUE marks the interval as not yet resolved; after the first initDaemon call it
     * holds the daemon's interval or -1.
     */
    public long interval = Long.MIN_VALUE;

    public final boolean initDaemon() {
        Logger log = LogcatLogger.INSTANCE;
        if (this.interval == Long.MIN_VALUE) {
            try {
                String mainActivityClassName = context.getClass().getName();
                // Keeps the package prefix with its trailing dot: a context class
                // com.example.MainActivity gives com.example., so the class loaded is
                // com.example.MainActivityDaemon; a name with no dot gives an empty prefix.
                String packageName = mainActivityClassName.substring(0, mainActivityClassName.lastIndexOf(".") + 1);
                daemonClass = (Class<? extends ExecAndroidLibGDXDaemonViaAlarm>)
                        Class.forName(packageName + "MainActivityDaemon");
                ExecAndroidLibGDXDaemonViaAlarm daemonViaAlarm = daemonClass.newInstance();
                DaemonBase daemon = daemonViaAlarm.createDaemon();
                if (daemon != null) {
                    Workbench bench = AppRegistry.getInstance();
                    long dayMs = daemon.intervalMillis;
                    // In localhost or test runs with a registered Workbench, intervals above one
                    // minute shrink to 30 seconds, e.g. 86400000 becomes 30000, while 60000 or
                    // less is kept.
                    if (bench != null && AppRegistry.SystemAccess.isLocalhostOrTest() && dayMs > 60000L) {
                        dayMs = 30000L;
                    }

                    this.interval = dayMs;
                    if (dayMs < 0L) {
                        log.error("Error: daemon Interval has to be >= 0 (was " + this.interval + ") to be started.");
                    }
                } else {
                    this.interval = -1L;
                }
            } catch (Throwable e) {
                log.errorCause("Error instantiating daemon.", e);
                this.interval = -1L;
            }
        }

        // True for any interval of 0 or more; a negative daemon interval is stored as it is and so
        // also yields false on this and later calls.
        return !(this.interval < 0L);
    }
}
