/*
 * Runs when a purchase is pending: it reports an abort to the request's listener and then shows a
 * translated message asking the user to finish the purchase.
 */
package app.account2;

import app.log2.Log2;
import app.render4.DelayedTask;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class PendingPurchaseTask extends DelayedTask {
	public PendingPurchaseTask(PurchaseListener listener) {
		super();
		this.listener = listener;
	}
	
	public final PurchaseListener listener;
	
	@Override
	public void run() {
		Log2.debug("XUInventoryBuy.open(...)/handleAbort()");
		listener.request.listener.onAbort();
		// Keeps the shown dialog on the inventory's pendingDialog field, and does this after the
		// listener has been told of the abort.
		listener.request.inventory.pendingDialog = ErrorDialogs.showMessage(MessageType.DEFAULT, Translations.translate("PurchasePending[i18n]: Purchase Pending"), Translations.translate("PurchasePendingPleaseCompleteETC[i18n]: The purchase is pending. Please take the necessary steps to complete the purchase. It will be applied to your account once it finishes. If you are having troubles, press the [Restore...] button in the game to force-apply it to your account."));
	}
}
