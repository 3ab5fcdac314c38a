/*
 * Check box listener that, on each check, calls onRootEnabled on the offer form's host, which must
 * be a RootEnabledListener.
 */
package app.inventory.purchase;

import app.menu3.CheckBox;

public final class StoreRefreshTask extends CheckBox.CheckListener {

	public final OfferEditor.OfferForm target;

	public StoreRefreshTask(final OfferEditor.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void onCheck() {
		((RootEnabledListener) this.target.host).onRootEnabled();
	}

}
