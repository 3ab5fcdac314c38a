package app.ui;

import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class DefaultToolbarPanelFactory extends ToolbarSection.ToolbarPanelFactory {

	/**
	 * Resolver for the toolbar panel type; the panel it returns uses the shared cache.
	 */
	@Override
	public final Lookup resolve2(Cache cache) {
		// Built on the shared cache, not on the one passed in.
		return new ToolbarSection.ToolbarPanel(Resolvers.sharedCache);
	}
}
