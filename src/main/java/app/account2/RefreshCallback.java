/*
 * On success resets the inventory's cashier. On failure it hands the error to any pending restore
 * callback, taking it out under restoreLock so that a second failure finds null and calls nothing.
 */
package app.account2;

import app.render4.Callback;
import app.render4.VoidCallback;

public final class RefreshCallback extends VoidCallback {
	public RefreshCallback(Inventory inventory) {
		super();
		this.inventory = inventory;
	}
	
	public final Inventory inventory;
	
	@Override
	public void onSuccess() {
		inventory.cashier.reset();
	}
	
	@Override
	public void onFailure(Exception exception) {
		Callback<Boolean> callback;
		synchronized (inventory.restoreLock) {
			callback = inventory.restoreCallback;
			inventory.restoreCallback = null;
		}
		if (callback != null) {
			callback.onFailure(exception);
		}
	}
}
