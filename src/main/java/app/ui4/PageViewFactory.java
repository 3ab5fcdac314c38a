package app.ui4;

import app.view2.Resolvers;

public final class PageViewFactory extends ManagePanel {	
	@Override
	public final Resolvers.LookupBinding create(Resolvers.Cache cache) {
		// Each create call returns a new DocumentPanel on the given cache.
		return new DocumentPanel(cache);
	}
}
