/*
 * Hosts the options row in a framed touch box. On each hover update it moves the whole bar to the
 * top or bottom by overlay width, pads it to clear the matching scrollbar edge, then runs the
 * owner's update.
 */
package game.ui;

import app.layout.FillerElement;
import app.scroll.TouchableInsetLayout;
import app.ui6.Layouts;
import graphics.FrameEvent;
import ui.layout.Direction;
import ui.layout.VerticalPlacement;

public final class GameOptionsLayout extends TouchableInsetLayout {
	public final GameOptionsBase owner;

	public GameOptionsLayout(GameOptionsBase owner, FillerElement frame) {
		super(frame);
		this.owner = owner;
	}

	@Override
	public final void updateHover(FrameEvent event) {
		super.updateHover(event);
		// Wide screens place the bar at the top, narrow ones at the bottom.
		if(Layouts.debugOverlay.width >= 800) {
			this.owner.setDirection(Direction.NORTH);
			// The alignment is written, and the parent notified, only when it actually changes.
			if(VerticalPlacement.TOP != this.owner.cell.verticalAlignment) {
				this.owner.cell.verticalAlignment = VerticalPlacement.TOP;
				this.owner.cell.notifyParent();
			}

			// The top padding follows the overlay's top scrollbar metric when one exists and is 0
			// otherwise. The bottom padding is zeroed, so only the edge the bar sits on is padded.
			if(Layouts.debugOverlay.getScrollbarMetrics().hasTop()) {
				this.owner.padding.setTop(Layouts.debugOverlay.getScrollbarMetrics().getTop());
			} else {
				this.owner.padding.setTop(0);
			}

			this.owner.padding.setBottom(0);
		} else {
			this.owner.setDirection(Direction.SOUTH);
			if(VerticalPlacement.BOTTOM != this.owner.cell.verticalAlignment) {
				this.owner.cell.verticalAlignment = VerticalPlacement.BOTTOM;
				this.owner.cell.notifyParent();
			}

			if(Layouts.debugOverlay.getScrollbarMetrics().hasBottom()) {
				this.owner.padding.setBottom(Layouts.debugOverlay.getScrollbarMetrics().getBottom());
			} else {
				this.owner.padding.setBottom(0);
			}

			this.owner.padding.setTop(0);
		}

		event.consume();
		// update runs after the placement changes on every hover pass and applies its own
		// every-fourth-call limit.
		this.owner.update();
	}
}
