/*
 * Adapts the daemon version fetch for a counting callback: a success is passed on cast to String,
 * while a failure is logged and passed on as a null success, so the failure is never forwarded.
 */
package app.factory;

import app.loader.CountingCallback;
import app.log2.Log2;
import app.render4.Callback;

public final class DaemonVersionCallback extends Callback {
    public final Callback callback;

    public DaemonVersionCallback(CountingCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object value) {
        String key = (String) value;
        this.callback.onSuccess(key);
    }

    @Override
    public final void onFailure(Exception ex) {
        Log2.errorCause("Error loading daemon version.", ex);
        this.callback.onSuccess(null);
    }
}
