package app.platform2;

import app.render4.DelayedTask;
import app.render4.VoidCallback;

/**
 * Notifies a listener of a completed task.
 */
public final class NotifyRunnable extends DelayedTask {
    /** Listener to be notified. */
    public final VoidCallback callback;

    /**
     * Creates a new runnable to notify a task.
     * @param callback listener to be notified.
     */
    public NotifyRunnable(final VoidCallback callback) {
        super();
        // The listener must not be null; run() calls it without a check.
        this.callback = callback;
    }

    /**
     * Notifies the listener about data being loaded.
     */
    @Override
    public void run() {
        // Runs wherever the registry executes posted tasks, not on the thread that finished the
        // load.
        callback.onSuccess();
    }
}
