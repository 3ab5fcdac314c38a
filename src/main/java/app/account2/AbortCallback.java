package app.account2;

import app.inventory.purchase.PurchaseHandler;
import app.render4.VoidCallback;

/**
 * Passes the result on to the purchase handler on the main thread.
 */
public final class AbortCallback extends VoidCallback.MainThreadVoidCallback {
	public AbortCallback(PurchaseHandler listener) {
		this.listener = listener;
	}
	
	/**
	 * Typed as the listener interface but always cast back to PurchaseHandler; the constructor
	 * only accepts one.
	 */
	public final Inventory.InventoryListener listener;
	
	@Override
	public void dispatchSuccess() {
		((PurchaseHandler) listener).onSuccess();
	}
	
	@Override
	public void dispatchFailure(Exception reason) {
		((PurchaseHandler) listener).onFailure(reason);
	}
}
