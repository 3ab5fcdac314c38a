package app.account3;

/**
 * Password screen listener of an account form panel, whose password row is updated once a new
 * password is set.
 */
public final class AccountFormCallback implements PasswordScreen.Listener {
    public final AccountPage.AccountFormPanel panel;

    public AccountFormCallback(final AccountPage.AccountFormPanel panel) {
        this.panel = panel;
    }
}
