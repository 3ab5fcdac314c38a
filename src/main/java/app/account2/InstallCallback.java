/*
 * Chains install with inventory loading: on success it starts loadInventory with the given
 * callback, which then gets the final result, and on failure the error goes straight to that
 * callback.
 */
package app.account2;

import app.render4.VoidCallback;

public final class InstallCallback extends VoidCallback {
	public InstallCallback(InventoryContext manager, VoidCallback productList) {
		super();
		this.manager = manager;
		this.callback = productList;
	}
	
	public final InventoryContext manager;
	public final VoidCallback callback;
	
	@Override
	public void onSuccess() {
		manager.loadInventory(callback);
	}
	
	@Override
	public void onFailure(Exception exception) {
		callback.onFailure(exception);
	}
}
