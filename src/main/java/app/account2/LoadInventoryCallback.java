/*
 * Finishes the inventory-load step of install and reports success to the next callback in every
 * case. A failed load while logged in falls back to loading from file, and each failure is only
 * logged.
 */
package app.account2;

import app.log2.Log2;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;

public final class LoadInventoryCallback extends VoidCallback {
	public LoadInventoryCallback(InventoryContext manager, long startTime, ConsumeCallback callback) {
		super();
		this.manager = manager;
		this.startTime = startTime;
		this.callback = callback;
	}
	
	public final InventoryContext manager;
	public final long startTime;
	public final VoidCallback callback;
	
	@Override
	public void onSuccess() {
		// Elapsed time is measured from the startTime given at construction; for example, a start
		// of 1000 and an end of 1250 logs 250 milliseconds.
		long endTime = AppRegistry.SystemAccess.getTimeMillis();
		Log2.debug("Succeeded loading product/balance list during inventory install in " + (endTime - startTime) + " milliseconds.");
		callback.onSuccess();
	}
	
	@Override
	public void onFailure(Exception reason) {
		InventoryContext manager_ = manager;
		// Only a logged-in account tries the file fallback, and both branches go on with install.
		if (manager_.getAccount().loggedIn) {
			Log2.warnError("Error loading product/balance list during inventory install while logged in (loading from file instead).", reason);
			manager_.loadFromFile(new VoidCallback() {
				@Override
				public void onSuccess() {
					Log2.debug("Succeeded loading product/balance list from file during inventory install while logged in.");
					callback.onSuccess();
				}
				
				@Override
				public void onFailure(Exception reason) {
					Log2.warnError("Error loading product/balance list from file during inventory install while logged in.", reason);
					// A failed file load is also passed on as success, and its error is only
					// logged.
					callback.onSuccess();
				}
			});
		} else {
			Log2.warnError("Error loading product/balance list during inventory install while not logged in.", reason);
			callback.onSuccess();
		}
	}
}
