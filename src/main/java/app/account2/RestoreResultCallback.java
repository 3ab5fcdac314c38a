/*
 * Records the result of a restore call as TRUE or FALSE in a shared one-element array under the
 * given lock, then passes the same outcome to the wrapped callback.
 */
package app.account2;

import app.log2.Log2;
import app.render4.VoidCallback;

public final class RestoreResultCallback extends VoidCallback {
	public RestoreResultCallback(Object lock, Boolean[] outcome, VoidCallback callback) {
		super();
		this.lock = lock;
		this.outcome = outcome;
		this.callback = callback;
	}
	public final Object lock;
	public final Boolean[] outcome;
	public final VoidCallback callback;
	
	@Override
	public void onSuccess() {
		Log2.debug("Inventory.exeRestore: SUCCESS");
		// The flag is set before the wrapped callback runs, so a reader holding the same lock sees
		// the result by then.
		synchronized (lock) {
			outcome[0] = Boolean.TRUE;
		}
		callback.onSuccess();
	}
	
	@Override
	public void onFailure(Exception reason) {
		Log2.debugError("Inventory.exeRestore: FAILURE", reason);
		synchronized (lock) {
			outcome[0] = Boolean.FALSE;
		}
		callback.onFailure(reason);
	}
}
