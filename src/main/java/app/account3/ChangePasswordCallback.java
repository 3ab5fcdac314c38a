/*
 * Login-dialog callback that keeps its action, so later steps can reach the account panel through
 * it.
 */
package app.account3;

import app.account.LoginDialogProvider;

public final class ChangePasswordCallback implements LoginDialogProvider.LoginDialogCallback {

    public final ChangePasswordAction action;

    public ChangePasswordCallback(ChangePasswordAction action) {
        this.action = action;
    }

}
