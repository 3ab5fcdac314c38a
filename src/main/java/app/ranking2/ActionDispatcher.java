/*
 * Adapts an account-event listener call to a history-entry callback: invoke casts the stored
 * target back to HistoryEntryCallback and forwards the user id to onUserSelected.
 */
package app.ranking2;

import app.account3.AccountEvents;
import account.UserId;

public final class ActionDispatcher implements AccountEvents.Listener {
    public final HistoryEntry.HistoryEntryType.Listener target;

    public ActionDispatcher(HistoryEntryCallback callback) {
        target = callback;
    }

    @Override
    public final void invoke(UserId userId) {
        ((HistoryEntryCallback) target).onUserSelected(userId);
    }
}
