/*
 * When an account is picked, opens that user's profile dialog through the game service in the
 * scene globals.
 */
package app.account3;

import account.Account;
import app.factory.SceneHost;

public final class PeerAddressNotifier implements AddressPicker.AddressListener {

    @Override
    public final void onPicked(Account account) {
        ProfileDialog.showProfile(SceneHost.SceneGlobals.gameService, account.user);
    }

}
