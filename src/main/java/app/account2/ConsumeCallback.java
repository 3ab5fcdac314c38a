/*
 * When a consume call completes, marks the inventory as consumed on success and hands the outcome
 * to the consume callback the inventory was holding, clearing it.
 */
package app.account2;

import app.render4.VoidCallback;

public final class ConsumeCallback extends VoidCallback {
	public ConsumeCallback(InventoryContext manager) {
		this.manager = manager;
	}
	
	public final Inventory manager;
	
	@Override
	public void onSuccess() {
		manager.consumed = true;
		VoidCallback callback;
		// The pending callback is taken and cleared under consumeLock, and it is then called
		// outside the lock.
		synchronized (manager.consumeLock) {
			callback = manager.consumeCallback;
			manager.consumeCallback = null;
		}
		callback.onSuccess();
	}
	
	@Override
	public void onFailure(Exception reason) {
		VoidCallback callback;
		synchronized (manager.consumeLock) {
			callback = manager.consumeCallback;
			manager.consumeCallback = null;
		}
		callback.onFailure(reason);
	}
}
