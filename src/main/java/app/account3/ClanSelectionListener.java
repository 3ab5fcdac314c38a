package app.account3;

import account.UserId;

/**
 * Forwards a selected user to JoinRequests. It follows a listener chain and stops silently when
 * any listener in it is null.
 */
public final class ClanSelectionListener implements MemberRow.SelectionCallback {

    public final UserRowScreen.Host owner;

    public ClanSelectionListener(UserRowScreen.Host owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(UserId userId) {
        UserRowScreen.UserRowListener rowListener = ((UserRowScreenImpl) this.owner.actions).host.rowListener;
        if (rowListener != null) {
            // Both casts assume the concrete listener types that this host chain uses.
            ChatListScreen.ChatListListener chatListener = ((ChatListScreenImpl) ((UserRowRemoveListener) rowListener).host.chatRoot.chatScreen).host.listener;
            if (chatListener != null) {
                JoinRequests.handleRequest(((ChatRowItem) chatListener).host.session, userId);
            }
        }
    }
}
