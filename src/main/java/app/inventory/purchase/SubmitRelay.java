package app.inventory.purchase;

import app.menu3.Dropdown2;

/**
 * Cost dropdown callback that re-enables the offer form's host when the selection changes.
 */
public final class SubmitRelay implements Dropdown2.DropdownListener {

	public final OfferEditor.OfferForm target;

	public SubmitRelay(final OfferEditor.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void onChange() {
		((RootEnabledListener) this.target.host).onRootEnabled();
	}

}
