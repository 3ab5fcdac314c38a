package app.inventory.purchase;

import app.menu3.TextField;

/**
 * Link field action that re-enables the offer form's host on activate.
 */
public final class ClickListener extends TextField.ActionAdapter {

	public final OfferEditor.OfferForm target;

	public ClickListener(final OfferEditor.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void onActivate() {
		((RootEnabledListener) this.target.host).onRootEnabled();
	}

}
