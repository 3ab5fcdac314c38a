/*
 * Dropdown toggle for a single clan request row. When the toggle is deactivated, it passes the
 * request's user id to the member list host so that row can be removed. The controller's listener
 * must be a MemberListScreen.PresenterCallback for the cast to succeed.
 */
package app.account3;

import account.Account;
import account.UserId;
import app.menu3.Dropdown;

public final class ClanRequestTask
    extends Dropdown.ToggleAdapter
{
    public final MemberListScreen.MemberListController parent;
    public final Account clanRequest;

    @Override
    public final void onDeactivate()
    {
        final MemberListScreen.MemberListController myParent = parent;
        final MemberListScreen.MemberListControllerBase.Listener rowListener = myParent.listener;
        final UserId userId = clanRequest.user;

        MemberListScreen.MemberListHost host = ((MemberListScreen.PresenterCallback) rowListener).owner.host;
        // If the owner has no host, deactivation does nothing.
        if(host != null){
            host.onRowRemoved(userId);
        }
    }

    public ClanRequestTask(MemberListScreen.MemberListController parent, Account clanRequest)
    {
        this.parent = parent;
        this.clanRequest = clanRequest;
    }
}
