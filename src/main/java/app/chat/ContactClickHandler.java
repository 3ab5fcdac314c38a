/*
 * Opens a chat with the picked account's user through ChatLauncher, using the game service held in
 * SceneHost's scene globals.
 */
package app.chat;

import app.account3.ChatLauncher;
import app.account3.AddressPicker;
import app.factory.SceneHost;
import account.Account;

public final class ContactClickHandler
        implements AddressPicker.AddressListener {

    @Override
    public final void onPicked(Account address) {
        ChatLauncher.launch(
                SceneHost.SceneGlobals.gameService,
                address.user);
    }
}
