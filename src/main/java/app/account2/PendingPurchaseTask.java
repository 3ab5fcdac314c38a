package app.account2;

import app.inventory.purchase.CancelListener;
import app.inventory.purchase.DelegatingListener;
import app.inventory.purchase.InventoryBuyScreen;
import app.inventory.purchase.PurchaseHandler;
import app.inventory.purchase.Refresher;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

/**
 * Runs the same abort path as AbortTask, then shows a message that the purchase is still pending.
 */
public final class PendingPurchaseTask extends DelayedTask {
	public PendingPurchaseTask(PurchaseListener listener) {
		super();
		this.listener = listener;
	}
	
	public final PurchaseListener listener;
	
	@Override
	public void run() {
		PurchaseHandler handler = (PurchaseHandler) listener.request.listener;
		Log2.debug("XUInventoryBuy.open(...)/handleAbort()");
		handler.caller.onAbort();
		InventoryBuyScreen.AbortListener abortListener = ((DelegatingListener) handler.parent.listener).owner.abortListener;
		if (abortListener != null) {
			((Refresher) ((CancelListener) abortListener).owner.parent.refresher).refresh();
		}
		// The dialog is kept on the inventory so it can be reached later, for example to close it.
		listener.request.inventory.pendingDialog = ErrorDialogs.showMessage(MessageType.DEFAULT, Translations.translate("PurchasePending[i18n]: Purchase Pending"), Translations.translate("PurchasePendingPleaseCompleteETC[i18n]: The purchase is pending. Please take the necessary steps to complete the purchase. It will be applied to your account once it finishes. If you are having troubles, press the [Restore...] button in the game to force-apply it to your account."));
	}
}
