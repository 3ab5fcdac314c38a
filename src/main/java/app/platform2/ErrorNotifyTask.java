package app.platform2;

import app.error.IoException;
import app.render4.DelayedTask;
import app.render4.VoidCallback;

/**
 * Notifies a listener of a pending error.
 */
public final class ErrorNotifyTask extends DelayedTask {

    /** Listener to notify. */
    public final VoidCallback callback;

    /** Exception message. */
    public final String message;

    /**
     * Creates a new notification task.
     * @param localResult listener to notify.
     * @param message error message.
     */
    public ErrorNotifyTask(final VoidCallback localResult, final String message) {
        // The listener must not be null; run() calls it unconditionally.
        this.callback = localResult;
        this.message = message;
    }

    /**
     * Notifies the pending listener.
     */
    @Override
    public void run() {
        // The message is wrapped in an IoException, so the listener sees only the text of the
        // original error.
        callback.onFailure(new IoException(message));
    }
}
