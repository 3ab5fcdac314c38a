package app.inventory.purchase;

import account.AccountMode;
import app.ui9.EnabledState;

/**
 * When the form owner is in the enabled root state, highlights the first entry of the offer
 * content.
 */
public final class RootEnabledListener implements OfferEditor.OfferFormBase.OfferFormListener {
    public final OfferEditor root;

    public RootEnabledListener(OfferEditor root) {
        this.root = root;
    }

    public final void onRootEnabled() {
        // With no host, nothing happens.
        if (this.root.host != null) {
            OfferScreen.OfferEditorOuter outer = ((OfferScreen.OfferEditorOuter.OfferEditorHost) this.root.host).outer;
            if (outer.editor.form.owner.rootState == AccountMode.ENABLED_ROOT) {
                outer.content.setEnabledState(0, EnabledState.ENABLED_HIGHLIGHTED);
            }
        }
    }
}
