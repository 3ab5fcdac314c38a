/*
 * Verify button handler: when it fires it opens a login dialog built from the panel's resolved
 * dialog base and the bound contact's user manager, with a ChangePasswordCallback linked back to
 * this action.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.account.LoginDialogProvider;
import app.menu3.Dropdown;
import app.ui6.Layouts;

public final class ChangePasswordAction extends Dropdown.ToggleAdapter {

    public final AccountPage.AccountFormPanel panel;

    @Override
    public final void onDeactivate() {
        // Reads selectedContact at press time, so bind must already have run.
        LoginDialogProvider dialog = new LoginDialogProvider((LoginDialogProvider.LoginDialogBase) panel.resolve(LoginDialogProvider.LoginDialogBase.TYPE), ((ManagerSetImpl) panel.selectedContact).network.userManager);
        dialog.callback = new ChangePasswordCallback(this);
        Layouts.debugOverlay.show(dialog);
    }

    public ChangePasswordAction(AccountPage.AccountFormPanel panel) {
        super();
        this.panel = panel;
    }

}
