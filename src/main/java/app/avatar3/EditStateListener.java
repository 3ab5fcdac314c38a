/*
 * After a save, makes the preview row show the saved avatar: it sets the row's model and rebinds
 * its delegate with the count the PreviewUpdater captured.
 */
package app.avatar3;

import app.avatar2.RankedUser;

public final class EditStateListener implements SaveRequest.Listener {
    public final PreviewUpdater updater;

    @Override
    public final void onSaved(RankedUser avatar) {
        PreviewUpdater current = updater;
        ChatPanel row = current.row;
        row.model = avatar;
        row.delegate.bindItem(avatar, current.stat);
    }

    public EditStateListener(PreviewUpdater updater) {
        this.updater = updater;
    }
}
