package app.daemon;

import app.runtime.DaemonCore;

/**
 * Base of a background daemon: how often it runs and the poll it runs each time.
 */
public abstract class DaemonBase implements DaemonCore {
    /**
     * Milliseconds between two polls; negative when the daemon must not be started.
     */
    public long intervalMillis;

    public final long getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * One run of the daemon; visible tells whether the app is in front.
     */
    public abstract void poll(boolean visible);
}
