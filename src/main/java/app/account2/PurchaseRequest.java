/*
 * Callback that starts a purchase once its preparation step succeeds. It asks the inventory's
 * cashier to pay for the plan's product and passes a listener that points back to this request. A
 * failed preparation is queued and delivered to the inventory listener's onError.
 */
package app.account2;

import account.UserId;
import app.ids.TimeUuid;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;

public final class PurchaseRequest extends VoidCallback {
	public PurchaseRequest(Inventory inventory, Inventory.InventoryListener listener, PricingPlan item, UserId sourceRef) {
		super();
		this.inventory = inventory;
		this.listener = listener;
		this.productType = item;
		this.productRef = sourceRef;
	}
	
	public final Inventory inventory;
	public final Inventory.InventoryListener listener;
	public final PricingPlan productType;
	public final UserId productRef;
	
	@Override
	public void onSuccess() {
		Log2.debug("Inventory.cashier.requestPurchase: running...");
		// The optional user reference is sent as its formatted TimeUuid, or as null when no
		// reference was given.
		inventory.cashier.pay(
			new PurchaseListener(this), 
			productType.product.name,
			productRef == null ? null: ((TimeUuid) productRef.item).format()
		);
	}
	
	@Override
	public void onFailure(final Exception exception) {
		// The error is enqueued rather than reported directly, so onError runs from the queued
		// task.
		AppRegistry.SystemAccess.enqueue(new DelayedTask() {
			@Override
			public void run() {
				listener.onError(exception);
			}
		});
	}
}
