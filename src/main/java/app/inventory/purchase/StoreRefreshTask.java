package app.inventory.purchase;

import app.menu3.CheckBox;

/**
 * Checkbox callback that re-enables the offer form's host when checked.
 */
public final class StoreRefreshTask extends CheckBox.CheckListener {

	public final OfferScreen.OfferForm target;

	public StoreRefreshTask(final OfferScreen.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void onCheck() {
		((OfferHost) this.target.host).onRootEnabled();
	}

}
