/*
 * Vertical box that PreviewPanel uses as its target; on each hover update it shows the thumbnail
 * view when a connected game service exists and the page view otherwise, before the base class
 * handles the event.
 */
package app.ui4;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import graphics.FrameEvent;

public final class ToolbarListener extends Layouts.VerticalSpannedBox {
	public final PreviewPanel preview;
	
	public ToolbarListener(PreviewPanel preview) {
		super(2);
		this.preview = preview;
	}
	
	@Override
	public final void updateHover(FrameEvent event) {
		final ManagerSet manager = SceneHost.SceneGlobals.gameService;
		final PreviewPanel panel = this.preview;
		
		// Show one of the two views depending on sign-in state
		{
			if(manager != null && ((ManagerSetImpl)manager).isConnected()){
				// Setting INVISIBLE_GONE on one view and VISIBLE on the other keeps exactly one of
				// the two shown.
				panel.pageView.setVisibility(VisibilityState.INVISIBLE_GONE);
				panel.thumbnailView.setVisibility(VisibilityState.VISIBLE);
			}
			else {
				panel.pageView.setVisibility(VisibilityState.VISIBLE);
				panel.thumbnailView.setVisibility(VisibilityState.INVISIBLE_GONE);
			}
		}
		
		super.updateHover(event);
	}

}
