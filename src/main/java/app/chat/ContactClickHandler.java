package app.chat;

import app.account3.ChatLauncher;
import app.account3.ContactList;
import app.factory.SceneHost;
import account.Account;

public final class ContactClickHandler
        implements ContactList.ClickListener {

    /**
     * The chat opens with the clicked account's user through the global game service.
     */
    @Override
    public final void onContactClick(Account address) {
        ChatLauncher.launch(
                SceneHost.SceneGlobals.gameService,
                address.user);
    }
}
