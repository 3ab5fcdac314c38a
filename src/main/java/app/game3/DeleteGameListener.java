package app.game3;

import app.endeavor.SaveEntry;
import app.ui6.ErrorDialogs;

/**
 * Answer to the delete question of a saved game's row: choice 0 deletes the file and drops the
 * entry and its row from the list; any other choice keeps the game.
 */
public final class DeleteGameListener implements ErrorDialogs.Callback {
    public final DeleteGameTarget target;

    public DeleteGameListener(DeleteGameTarget target) {
        this.target = target;
    }

    @Override
    public final void onChoice(int choice) {
        if (choice != 0) {
            return;
        }
        SaveEntry entry = target.entry;
        try {
            entry.file.delete();
        } catch (Exception e) {
            ErrorDialogs.showErrorPopup(e, null);
            return;
        }
        if (null != entry.save.getState()) {
            entry.save.getState().release();
        }
        target.entries.remove(entry);
        target.list.removeChild2(target.entryView);
    }

    @Override
    public final void onCancel() {
    }
}
