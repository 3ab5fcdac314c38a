/*
 * Text-field action that, on activation, casts the offer form's host to RootEnabledListener and
 * calls onRootEnabled.
 */
package app.inventory.purchase;

import app.menu3.TextField;

public final class ScreenAction extends TextField.ActionAdapter {

    public final OfferEditor.OfferForm screen;

    @Override
    public final void onActivate() {
        ((RootEnabledListener) screen.host).onRootEnabled();
    }

    public ScreenAction(OfferEditor.OfferForm panel) {
        this.screen = panel;
    }
}
