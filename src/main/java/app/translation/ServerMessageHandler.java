/*
 * Opens the profile dialog for the user of the account chosen in an address picker; a null pick
 * does nothing.
 */
package app.translation;

import account.Account;
import app.account3.AddressPicker;
import app.account3.ProfileDialog;
import app.factory.SceneHost;

public final class ServerMessageHandler implements AddressPicker.AddressListener {
    @Override
    public final void onPicked(Account newAddress) {
        if (newAddress != null) {
            ProfileDialog.showProfile(SceneHost.SceneGlobals.gameService, newAddress.user);
        }
    }
}
