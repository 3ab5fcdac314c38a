/*
 * Dialog button that, on every hover update, disables itself while the linked play button shows
 * the exact layout.row0 instance. Otherwise it enables itself. The base hover handling runs after
 * that check.
 */
package app.balloon2;

import app.balloon2.AudioDialog.AudioDialogBase;
import app.ui9.EnabledState;
import graphics.FrameEvent;

public final class PingPongButton extends AudioDialog {
    public final AudioDialog playButton;
    public final RowLayout layout;

    public PingPongButton(final AudioDialogBase type, final PlaybackButton playButton, final RowLayout layout) {
        super(type);
        this.playButton = playButton;
        this.layout = layout;
    }

    @Override
    public void updateHover(final FrameEvent position) {
        setEnabledState(playButton.getView() == layout.row0 ? EnabledState.DISABLED : EnabledState.ENABLED);
        super.updateHover(position);
    }
}
