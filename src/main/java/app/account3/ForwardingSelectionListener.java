/*
 * Passes a selected row's user id to the member list's host, which is reached through the
 * controller's listener cast to PresenterCallback. When no host is set, the selection is dropped.
 */
package app.account3;

import account.UserId;

public final class ForwardingSelectionListener implements MemberRow.SelectionCallback {

    public final MemberListScreen.MemberListController target;

    public ForwardingSelectionListener(MemberListScreen.MemberListController target) {
        this.target = target;
    }

    @Override
    public final void onSelected(UserId userId) {
        MemberListScreen.MemberListHost host = ((MemberListScreen.PresenterCallback) this.target.listener).owner.host;
        if (host != null) {
            host.onRowSelected(userId);
        }
    }
}
