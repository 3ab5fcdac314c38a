/*
 * Passes a selected user id to JoinRequests.handleRequest, together with the current user of the
 * chat row item. That item is reached through a chain of casts from the owner's row listener to
 * the host's chat listener.
 */
package app.account3;

import account.UserId;

public final class ClanSelectionListener implements MemberRow.SelectionCallback {

    public final ChatListItem.BaseItemPresenter owner;

    public ClanSelectionListener(ChatListItem.BaseItemPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(UserId userId) {
        ChatListItem.UserRowListener rowListener = this.owner.row.listener;
        // If either the row listener or the chat listener is null, the call has no effect.
        if (rowListener != null) {
            ChatListScreen.ChatListListener chatListener = ((ChatListScreen.ListCallback) ((UserRowRemoveListener) rowListener).refresher.model.callback).host.listener;
            if (chatListener != null) {
                JoinRequests.handleRequest(((ChatRowItem) chatListener).host.currentUser, userId);
            }
        }
    }
}
