/*
 * Refresh callback that forwards to the offer form's host, which must be a RootEnabledListener,
 * through onRootEnabled.
 */
package app.inventory.purchase;

import app.widget2.Refreshable;

public final class StoreRefreshListener implements Refreshable {

	public final OfferEditor.OfferForm target;

	public StoreRefreshListener(final OfferEditor.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void refresh() {
		((RootEnabledListener) target.host).onRootEnabled();
	}

}
