/*
 * Resolver whose resolve2 creates a DocumentPanel on the given cache.
 */
package app.ui4;

import app.view2.Resolvers;

public final class PageViewFactory extends RichTextPanelResolver {	
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new DocumentPanel(cache);
	}
}
