package app.inventory.purchase;

import app.widget2.Refreshable;

/**
 * Size menu callback that re-enables the offer form's host when the size changes.
 */
public final class MobState implements Refreshable {

	public final OfferEditor.OfferForm target;

	public MobState(final OfferEditor.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void refresh() {
		((RootEnabledListener) this.target.host).onRootEnabled();
	}

}
