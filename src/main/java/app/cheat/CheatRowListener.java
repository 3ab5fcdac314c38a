/*
 * Handles a click on a member's name by passing that row's user id to the content's user selection
 * listener; the clicked URL is not used.
 */
package app.cheat;

import account.Account;
import app.menu3.LinkText;

public final class CheatRowListener implements LinkText.LinkListener {
    public final CheatReportCallback owner;
    public final Account row;

    public CheatRowListener(CheatReportCallback owner, Account account) {
        this.owner = owner;
        this.row = account;
    }

    @Override
    public final void onLinkClicked(String url) {
        owner.outer.listener.onUserSelected(row.user);
    }
}
