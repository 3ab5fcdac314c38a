package app.ui;

import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolver for the city detail panel type; the panel it returns starts with a null second
 * argument.
 */
public final class DefaultViewFactory extends CityDetailScreen.PanelType {

	@Override
	public final Lookup resolve2(Cache cache) {
		// Built on the shared cache, not on the one passed in.
		return new CityDetailScreen.CityDetailPanel(Resolvers.sharedCache, null);
	}
}
