/*
 * On activation, tells the offer form's host to re-check the root account mode; the host must be a
 * RootEnabledListener.
 */
package app.inventory.purchase;

import app.menu3.TextField;

public final class ConfirmClickHandler2 extends TextField.ActionAdapter {
    public final OfferEditor.OfferForm screen;

    public ConfirmClickHandler2(OfferEditor.OfferForm screen) {
        this.screen = screen;
    }

    @Override
    public final void onActivate() {
        ((RootEnabledListener) this.screen.host).onRootEnabled();
    }
}
