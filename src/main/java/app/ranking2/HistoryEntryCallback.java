package app.ranking2;

import account.UserId;
import app.account3.ProfileDialog;
import app.factory.SceneHost;

/**
 * Entry callback holding its history entry; a picked account opens that user's profile.
 */
public final class HistoryEntryCallback implements HistoryEntry.HistoryEntryType.Listener {
    public final HistoryEntry outer;

    public HistoryEntryCallback(HistoryEntry outer) {
        this.outer = outer;
    }

    public final void onUserSelected(UserId userId) {
        ProfileDialog.showProfile(SceneHost.SceneGlobals.gameService, userId);
    }
}
