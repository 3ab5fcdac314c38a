/*
 * Callback attached to the timeline's play button that flips the button's row data each time it
 * fires.
 */
package app.balloon2;

import app.balloon2.AudioDialog.AudioDialogCallback;
import app.image.RenderSurface;

/** Switches the button's data between the layout's row1 and row0. */
public final class ModeToggleAction implements AudioDialogCallback {
    public final AudioDialog playButton;
    public final RowLayout layout;

    public ModeToggleAction(final PlaybackButton lookup, final RowLayout layout) {
        playButton = lookup;
        this.layout = layout;
    }

    @Override
    public void onChange() {
        final RenderSurface value = playButton.getView();
        // This is a reference comparison. Any view other than the exact layout.row1 instance,
        // including a third row, sends the button to row1.
        if (value == layout.row1) {
            playButton.setData(layout.row0);
        } else {
            playButton.setData(layout.row1);
        }
    }
}
