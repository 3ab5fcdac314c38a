/*
 * Factory whose resolve2 creates a ViewFactory.DefaultView bound to the given resolver cache.
 */
package app.ui4;

import app.view2.Resolvers;

public final class DefaultViewFactory extends ViewFactory.Factory {	
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new ViewFactory.DefaultView(cache);
	}
}
