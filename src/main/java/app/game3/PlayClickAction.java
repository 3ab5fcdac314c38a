/*
 * Play button listener for a saved-game row. It opens the download info dialog for the save's meta
 * key and owner and passes along a PlayGameTask, which starts the game on confirm.
 */
package app.game3;

import app.bundle.DownloadInfoPopup;
import app.endeavor.Save;
import app.endeavor.SaveEntry;
import app.ui4.ActionButton;

public final class PlayClickAction implements ActionButton.Listener {
    public final GameEntryView2.GameEntryContent owner;
    public final SaveEntry entry;
    public final Save save;

    public PlayClickAction(GameEntryView2.GameEntryContent owner, SaveEntry entry, Save save) {
        this.owner = owner;
        this.entry = entry;
        this.save = save;
    }

    @Override
    public final void onClick() {
        PlayGameTask task = new PlayGameTask(this);
        GameEntryView2.GameEntryContent content = owner;
        DownloadInfoPopup.openDialog(
                task, content.host, save.getMeta().getKey(), save.getMeta().getOwner(), null);
    }
}
