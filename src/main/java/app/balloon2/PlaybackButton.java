/*
 * Dialog button that keeps a reference to the TimelinePanel that created it. ModeToggleAction,
 * PingPongButton and the frame-step buttons read its view to decide row toggling and enablement.
 */
package app.balloon2;

import app.balloon2.AudioDialog.AudioDialogBase;
import graphics.FrameEvent;

public final class PlaybackButton extends AudioDialog {
    public final TimelinePanel timelinePanel;

    public PlaybackButton(final TimelinePanel timelinePanel, final AudioDialogBase type, final RowLayout layout) {
        super(type);
        this.timelinePanel = timelinePanel;
    }

    @Override
    public void setFocused(final boolean focused) {
        super.setFocused(focused);
    }

    @Override
    public void updateHover(final FrameEvent position) {
        throw new NullPointerException();
    }
}
