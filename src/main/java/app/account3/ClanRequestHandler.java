/*
 * When a row is selected, refreshes the context's selection panel, then passes the context's
 * session and the user id to JoinRequests.handleRequest. Removed rows are ignored.
 */
package app.account3;

import account.UserId;

public final class ClanRequestHandler implements MemberListScreen.MemberListHost {

    public final JoinRequests.Context owner;

    public ClanRequestHandler(JoinRequests.Context owner) {
        this.owner = owner;
    }

    @Override
    public final void onRowSelected(UserId userId) {
        JoinRequests.Context context = this.owner;
        context.selectionPanel.refresh();
        JoinRequests.handleRequest(context.session, userId);
    }

    @Override
    public final void onRowRemoved(UserId userId) {
    }
}
