/*
 * Cashier marker tied to one purchase request; a failure is not reported directly but queued as a
 * PurchaseFailureTask through the system access.
 */
package app.account2;

import app.exchange.Cashier;
import app.runtime.AppRegistry;

public final class PurchaseListener implements Cashier.Marker {
	public PurchaseListener(PurchaseRequest request) {
		this.request = request;
	}
	
	public final PurchaseRequest request;
	
	public void onFailure(Exception reason) {
		AppRegistry.SystemAccess.enqueue(new PurchaseFailureTask(this, reason));
	}
}
