/*
 * Delayed task that, when run, logs a debug line and tells the listener of the request behind the
 * given purchase listener that the purchase was aborted.
 */
package app.account2;

import app.log2.Log2;
import app.render4.DelayedTask;

public final class AbortTask extends DelayedTask {
	public AbortTask(PurchaseListener listener) {
		super();
		this.listener = listener;
	}
	
	public final PurchaseListener listener;
	
	@Override
	public void run() {
		Log2.debug("XUInventoryBuy.open(...)/handleAbort()");
		listener.request.listener.onAbort();
	}
}
