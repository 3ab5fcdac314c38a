/*
 * Passes save progress and success through to the wrapped callback. A failure is logged and then
 * treated as success, so whatever follows the balance save still runs.
 */
package app.account2;

import app.log2.Log2;
import app.render4.VoidCallback;

public final class BalanceSaveCallback extends VoidCallback {
    public final VoidCallback callback;

    public BalanceSaveCallback(VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(float progress) {
        callback.onProgress(progress);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception error) {
        Log2.errorCause("Error saving balances to file (continuing anyway).",
                error);
        // This goes through this class's own onSuccess, which forwards to the wrapped callback.
        // The wrapped onFailure is never reached from here.
        onSuccess();
    }

}
