package app.inventory.purchase;

import app.widget2.Refreshable;

/**
 * Refresh hook that, like StoreRefreshTask, re-enables the offer form's host.
 */
public final class StoreRefreshListener implements Refreshable {

	public final OfferScreen.OfferForm target;

	public StoreRefreshListener(final OfferScreen.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void refresh() {
		((OfferHost) target.host).onRootEnabled();
	}

}
