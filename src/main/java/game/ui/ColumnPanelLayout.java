/*
 * Stacks the column panel's bars. On each hover update it uses the overlay width to decide which
 * bar is visible, hides the other as gone, and stores the resulting bar size on the panel.
 */
package game.ui;

import app.components.Handler8;
import app.layout3.UiProvider.Holder;
import app.font.StyleParser;
import app.layout2.StackGroup;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import graphics.FrameEvent;

public final class ColumnPanelLayout extends StackGroup {
	public final ColumnPanelBase columnPanel;

	public ColumnPanelLayout(ColumnPanelBase columnPanel, ContainerWidget ... bars) {
		super(new Handler8((StyleParser)Holder.instance), bars.length, bars);
		
		this.columnPanel = columnPanel;
	}

	@Override
	public final void updateHover(FrameEvent event) {

		int height;
		// Wide screens show the horizontal bar, narrow ones the rotated vertical bar.
		if(Layouts.debugOverlay.width >= 800) {
			
			((ContainerWidget)this.columnPanel.wideBar.parent).setVisibility(VisibilityState.VISIBLE);
			((ContainerWidget)this.columnPanel.narrowBar.parent).setVisibility(VisibilityState.INVISIBLE_GONE);
			// The wide bar gets 20 added to its preferred height, and barSize takes the larger of
			// that and 90; for example, a preferred height of 80 gives 100.
			height = this.columnPanel.wideBar.getPreferredHeight() + 20;
			this.columnPanel.barSize = 90 < height ? height : 90;
		} else {
			
			((ContainerWidget)this.columnPanel.wideBar.parent).setVisibility(VisibilityState.INVISIBLE_GONE);
			((ContainerWidget)this.columnPanel.narrowBar.parent).setVisibility(VisibilityState.VISIBLE);
			// The vertical bar gets no margin, so a preferred height of 60 still leaves barSize at
			// 90.
			height = this.columnPanel.narrowBar.getPreferredHeight();
			this.columnPanel.barSize = 90 < height ? height : 90;
		}

		// The event is consumed before the superclass pass runs.
		event.consume();
		super.updateHover(event);
	}
}
