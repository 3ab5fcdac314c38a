/*
 * Main-thread callback that forwards success as onReady and failure as onError to the listener of
 * the purchase request reached through the given purchase listener.
 */
package app.account2;

import app.render4.VoidCallback;

public final class ProxyCallback extends VoidCallback.MainThreadVoidCallback {
	public ProxyCallback(PurchaseListener listener) {
		this.listener = listener;
	}
	
	public final PurchaseListener listener;
	
	@Override
	public void dispatchSuccess() {
		listener.request.listener.onReady();
	}
	
	@Override
	public void dispatchFailure(Exception reason) {
		listener.request.listener.onError(reason);
	}
}
