/*
 * Delayed task that carries a purchase failure; when run, it passes the stored exception to
 * onError of the originating request's listener.
 */
package app.account2;

import app.render4.DelayedTask;

public final class PurchaseFailureTask extends DelayedTask {
	public PurchaseFailureTask(PurchaseListener outer, Exception exception) {
		super();
		this.outer = outer;
		this.exception = exception;
	}
	
	public final PurchaseListener outer;
	public final Exception exception;
	
	@Override
	public void run() {
		outer.request.listener.onError(exception);
	}
}
