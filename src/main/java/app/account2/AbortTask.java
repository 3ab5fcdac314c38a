package app.account2;

import app.inventory.purchase.CancelListener;
import app.inventory.purchase.DelegatingListener;
import app.inventory.purchase.InventoryBuyScreen;
import app.inventory.purchase.PurchaseHandler;
import app.inventory.purchase.Refresher;
import app.log2.Log2;
import app.render4.DelayedTask;

/**
 * Tells the purchase caller of the abort, then refreshes the owning buy screen if one listens for
 * aborts.
 */
public final class AbortTask extends DelayedTask {
	public AbortTask(PurchaseListener listener) {
		super();
		this.listener = listener;
	}
	
	public final PurchaseListener listener;
	
	@Override
	public void run() {
		PurchaseHandler handler = (PurchaseHandler) listener.request.listener;
		Log2.debug("XUInventoryBuy.open(...)/handleAbort()");
		handler.caller.onAbort();
		// Each cast assumes the fixed listener chain set up by the buy screen; any other listener
		// type throws ClassCastException.
		InventoryBuyScreen.AbortListener abortListener = ((DelegatingListener) handler.parent.listener).owner.abortListener;
		if (abortListener != null) {
			((Refresher) ((CancelListener) abortListener).owner.parent.refresher).refresh();
		}
	}
}
