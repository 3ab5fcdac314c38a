/*
 * Wraps a progress callback so a failed auto-login never stops boot: success and progress pass
 * straight through, while a failure is logged and then reported to the wrapped callback as
 * success.
 */
package app.factory;

import app.loader.ProgressCallback;
import app.log2.Log2;
import app.render4.VoidCallback;

public final class AutoLoginCallback extends VoidCallback {
    public final VoidCallback callback;

    public AutoLoginCallback(ProgressCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public final void onFailure(Exception ex) {
        Log2.errorCause("Auto-login has failed or was cancelled (we continue nevertheless).", ex);
        this.callback.onSuccess();
    }

    @Override
    public final void onProgress(float progress) {
        this.callback.onProgress(progress);
    }
}
