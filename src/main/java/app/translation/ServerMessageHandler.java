package app.translation;

import account.Account;
import app.account3.AccountLoader;
import app.account3.ProfileScreens;
import app.shell.LangUi;

/**
 * Opens the profile of a loaded account; a null account is ignored.
 */
public final class ServerMessageHandler implements AccountLoader.AddressListener {
    @Override
    public final void onAccountLoaded(Account newAddress) {
        if (newAddress != null) {
            ProfileScreens.show(LangUi.Globals.gameService, newAddress.user);
        }
    }
}
