/*
 * Updates the auto-setup pool's schedule when its initialization finishes. A failure logs the
 * cause, sets readyFlag and moves the next query ten seconds past Session.now().
 */
package app.plan;

import app.log2.Log2;
import app.render4.VoidCallback;
import app.time.Session;

public final class AutoSetupInitCallback extends VoidCallback.MainThreadVoidCallback {
    public final AutoSetupPool pool;

    public AutoSetupInitCallback(AutoSetupPool pool) {
        this.pool = pool;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        Log2.errorCause("Error initializing auto-setup pool.", e);
        AutoSetupPool poolService = this.pool;
        poolService.nextQueryTime = Session.now() + 10000;
        poolService.readyFlag = true;
    }

    @Override
    public final void dispatchSuccess() {
        AutoSetupPool poolService = this.pool;
        // Long.MIN_VALUE is below any clock reading. readyFlag is cleared here, where the failure
        // path sets it.
        poolService.nextQueryTime = Long.MIN_VALUE;
        poolService.readyFlag = false;
    }
}
