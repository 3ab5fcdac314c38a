/*
 * Editor holding two fixed-size views inside a ToolbarListener, which is its target widget and
 * shows one view at a time; field initializers create all three before the constructor adds both
 * views.
 */
package app.ui4;

import app.layout2.FixedSizeLayout;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;

public final class PreviewPanel	extends EditorBase	{
	public final FixedSizeLayout pageView = new FixedSizeLayout();
	public final FixedSizeLayout thumbnailView = new FixedSizeLayout();
	public final ToolbarListener toolbar = new ToolbarListener(this);
	
	public PreviewPanel(Resolvers.Cache cache)	{
		super(cache);

		toolbar.addLastChild(pageView,false);			
		toolbar.addLastChild(thumbnailView,false);			
	}

	@Override
	public final ContainerWidget getTarget() {
		return toolbar;
	}

}
