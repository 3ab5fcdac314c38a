/*
 * Gives the first item of the outer offer editor a highlighted enabled state when the logged-in
 * account is in root mode.
 */
package app.inventory.purchase;

import account.AccountMode;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost.SceneGlobals;
import app.ui9.EnabledState;

public final class RootEnabledListener implements OfferEditor.OfferFormBase.OfferFormListener {
    public final OfferEditor root;

    public RootEnabledListener(OfferEditor root) {
        this.root = root;
    }

    /**
     * Does nothing if the editor has no host. The host must be an OfferEditorHost, and only the
     * ENABLED_ROOT mode changes item 0; any other mode leaves it as it is.
     */
    public final void onRootEnabled() {
        if (this.root.host != null) {
            OfferScreen.OfferEditorOuter outer = ((OfferScreen.OfferEditorOuter.OfferEditorHost) this.root.host).outer;
            if (((ManagerSetImpl) SceneGlobals.gameService).network.userManager.loginUser.mode == AccountMode.ENABLED_ROOT) {
                outer.content.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
            }
        }
    }
}
