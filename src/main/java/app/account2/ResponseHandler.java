/*
 * Parses a successful string response into a property map, stores the resulting settings on the
 * target context, then notifies the wrapped callback. Failures are passed straight through.
 */
package app.account2;

import app.render4.Callback;
import app.render4.VoidCallback;

import app.store2.PropertyMap;
import app.store2.Settings2;

public final class ResponseHandler extends Callback {

	public final InventoryContext target;

	public final VoidCallback callback;

	public ResponseHandler(InventoryContext target, VoidCallback callback) {
		this.target = target;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object success) {
		String response = (String) success;
		Settings2 settings = new Settings2(PropertyMap.parse(response));
		// Settings are stored before the callback runs, so its success handler sees them.
		this.target.setSettings(settings);
		this.callback.onSuccess();
	}

	@Override
	public void onFailure(Exception failure) {
		this.callback.onFailure(failure);
	}
}
