/*
 * Wraps a balance-save callback. It logs a debug line on success and forwards success, failure and
 * progress to the wrapped callback unchanged.
 */
package app.account2;

import app.render4.VoidCallback;

import app.log2.Log2;

public final class SaveCallback extends VoidCallback {

	public final VoidCallback callback;

	public SaveCallback(BalanceSaveCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		// The message is logged before forwarding, so it appears even if the wrapped handler
		// throws.
		Log2.debug("Balance list successfully saved to file cache.");
		this.callback.onSuccess();
	}

	@Override
	public void onFailure(Exception failure) {
		this.callback.onFailure(failure);
	}

	@Override
	public void onProgress(float progress) {
		this.callback.onProgress(progress);
	}
}
