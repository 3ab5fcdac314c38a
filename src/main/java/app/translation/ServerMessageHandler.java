package app.translation;

import account.Account;
import app.account3.AccountLoader;
import app.account3.ProfileScreens;
import app.factory.SceneHost;

/**
 * Opens the profile of a loaded account; a null account is ignored.
 */
public final class ServerMessageHandler implements AccountLoader.AddressListener {
    @Override
    public final void onAccountLoaded(Account newAddress) {
        if (newAddress != null) {
            ProfileScreens.show(SceneHost.SceneGlobals.gameService, newAddress.user);
        }
    }
}
