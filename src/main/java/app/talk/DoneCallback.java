/*
 * Adapts a plain VoidCallback to the main-thread callback type: when the base class dispatches a
 * result, success or the failure cause is handed unchanged to the wrapped callback.
 */
package app.talk;

import app.render4.VoidCallback;

public final class DoneCallback extends VoidCallback.MainThreadVoidCallback {
    public final VoidCallback callback;

    public DoneCallback(VoidCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess() {
        callback.onSuccess();
    }

    @Override
    public final void dispatchFailure(Exception cause) {
        callback.onFailure(cause);
    }
}
