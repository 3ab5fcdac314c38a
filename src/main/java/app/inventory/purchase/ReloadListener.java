/*
 * Any change of tint index, whatever its value, is passed on by casting the form's host to
 * RootEnabledListener and calling onRootEnabled.
 */
package app.inventory.purchase;

import app.ui4.ColorPicker;

/**
 * Tint picker listener bound to the offer form.
 */
public final class ReloadListener implements ColorPicker.ColorPickerListener {

	public final OfferEditor.OfferForm target;

	public ReloadListener(final OfferEditor.OfferForm target) {
		this.target = target;
	}

	@Override
	public final void onIndexChanged(final int index) {
		((RootEnabledListener) this.target.host).onRootEnabled();
	}

}
