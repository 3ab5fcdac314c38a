/*
 * Handles the REL link on a member row by opening a user relations module in the debug overlay.
 * The module's component gets the callback's manager set and the row's account. Any user selected
 * in it is forwarded to the content's user selection listener, and each click builds a new module.
 */
package app.cheat;

import account.Account;
import account.UserId;
import app.daemon.ManagerSet;
import app.menu3.LinkText;
import app.ui6.Layouts;

public final class RelationClickListener implements LinkText.LinkListener {
    public final CheatReportCallback owner;
    public final Account row;

    public RelationClickListener(CheatReportCallback owner, Account account) {
        this.owner = owner;
        this.row = account;
    }

    @Override
    public final void onLinkClicked(String url) {
        ManagerSet manager = owner.manager;
        UserRelationsModule.SelectionListener listener = new UserRelationsModule.SelectionListener() {
            @Override
            public final void onSelect(UserId userId) {
                owner.outer.listener.onUserSelected(userId);
            }
        };
        UserRelationsModule module = new UserRelationsModule();
        UserRelationsModule.UserRelationsComponent args = module.delegate;
        args.setData(manager);
        args.setSelection(row);
        module.listener = listener;
        Layouts.debugOverlay.show(module);
    }
}
