/*
 * Starts a saved game once the download dialog is confirmed. It follows the row's owner chain to
 * the game setup handle and passes it a TileSelectionBinder over a read task for the entry's file.
 */
package app.game3;

import app.battle.TileSelectionBinder;
import app.bundle.DownloadInfoPopup;
import app.endeavor.SaveEntry;
import app.gamesetup.GameSetupHandle;
import maploader.OpenAndReadTask;

public final class PlayGameTask extends DownloadInfoPopup.NoOpListenerBase {
    public final PlayClickAction clickAction;

    public PlayGameTask(PlayClickAction clickAction) {
        super();
        this.clickAction = clickAction;
    }

    @Override
    public final void onConfirm() {
        PlayClickAction action = this.clickAction;
        GameEntryView2.GameEntryBase.Owner ownerRef = action.owner.ownerRef;
        SaveEntry entry = action.entry;
        // Each link is read at confirm time. A missing row owner or view listener ends the method
        // without starting anything, and the casts assume DeleteGameTarget, ListListener and
        // GameSetupHandle.
        GameEntryView2.GameEntryListener listener = ((Pair) ownerRef).view.owner;
        if (null != listener) {
            DeleteGameTarget target = (DeleteGameTarget) listener;
            GameListView.ViewListener viewListener = ((ListListener) target.savedGame.listener).view.listener;
            if (null != viewListener) {
                GameSetupHandle handle = (GameSetupHandle) viewListener;
                TileSelectionBinder binder = new TileSelectionBinder(new OpenAndReadTask(entry.file));
                handle.outer.startGame(binder);
            }
        }
    }
}
