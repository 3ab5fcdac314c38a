/*
 * Records the result of an add-bargain call as TRUE or FALSE in a shared one-element Boolean array
 * under a shared lock. It then forwards the same success or failure to the wrapped callback.
 */
package app.account2;

import app.log2.Log2;
import app.render4.VoidCallback;

public final class AddBargainCallback extends VoidCallback {
	public AddBargainCallback(Object lock, Boolean[] outcome, MainThreadVoidCallback callback) {
		this.lock = lock;
		this.outcome = outcome;
		this.callback = callback;
	}
	
	public final Object lock;
	public final Boolean[] outcome;
	public final VoidCallback callback;
	
	@Override
	public void onSuccess() {
		Log2.debug("Inventory.addBargain: SUCCESS");
		// The flag is written before the wrapped callback runs, so a reader holding the same lock
		// already sees TRUE by then.
		synchronized (lock) {
			outcome[0] = Boolean.TRUE;
		}
		callback.onSuccess();
	}
	
	@Override
	public void onFailure(Exception reason) {
		Log2.debugError("Inventory.addBargain: FAILURE.", reason);
		synchronized (lock) {
			outcome[0] = Boolean.FALSE;
		}
		callback.onFailure(reason);
	}
}
