/*
 * Resolver that creates a MapList.Impl on the given cache.
 */
package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class MapListFactory extends MapList.FactoryBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new MapList.Impl(cache);
	}
}
