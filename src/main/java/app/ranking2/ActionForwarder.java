/*
 * Turns an account-event listener call into a history-entry callback. invoke casts the stored
 * target to HistoryEntryCallback and passes the user id to onUserSelected.
 */
package app.ranking2;

import app.account3.AccountEvents;
import account.UserId;

public final class ActionForwarder implements AccountEvents.Listener {
    public final HistoryEntry.HistoryEntryType.Listener target;

    public ActionForwarder(HistoryEntryCallback callback) {
        target = callback;
    }

    @Override
    public final void invoke(UserId userId) {
        ((HistoryEntryCallback) target).onUserSelected(userId);
    }
}
