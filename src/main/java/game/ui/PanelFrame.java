package game.ui;

import app.layout.FillerElement;
import app.scroll.TouchableInsetLayout;
import graphics.FrameEvent;

/**
 * Root layout of the options panel: its frame around the panel's children. Input over it is
 * consumed so it does not pass on to widgets behind the panel, and the panel is updated.
 */
public final class PanelFrame extends TouchableInsetLayout {
	public final GameOptionsPanel owner;

	public PanelFrame(GameOptionsPanel owner, FillerElement frame) {
		super(frame);
		this.owner = owner;
	}

	@Override
	public final void updateHover(FrameEvent event) {
		super.updateHover(event);
		event.consume();
		this.owner.update();
	}
}
