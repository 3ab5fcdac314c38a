/*
 * Resolver that creates a MapInfoScreenImpl on the given cache for MapInfoScreenBase.TYPE_KEY.
 */
package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class MapInfoScreenFactory extends MapInfoScreen.MapInfoScreenFactoryBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new MapInfoScreen.MapInfoScreenImpl(cache);
	}
}
