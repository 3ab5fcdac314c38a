/*
 * Relays the outcome of a main-thread void callback to an inventory listener: onReady on success,
 * and onError with the reason on failure.
 */
package app.account2;

import app.render4.VoidCallback;

public final class AbortCallback extends VoidCallback.MainThreadVoidCallback {
	public AbortCallback(Inventory.InventoryListener listener) {
		this.listener = listener;
	}
	
	public final Inventory.InventoryListener listener;
	
	@Override
	public void dispatchSuccess() {
		listener.onReady();
	}
	
	@Override
	public void dispatchFailure(Exception reason) {
		listener.onError(reason);
	}
}
