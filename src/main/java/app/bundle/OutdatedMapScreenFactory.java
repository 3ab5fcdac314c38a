/*
 * Resolver that creates an OutdatedMapScreenImpl on the given cache for
 * OutdatedMapScreenBase.TYPE_KEY.
 */
package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class OutdatedMapScreenFactory extends OutdatedMapScreen.OutdatedMapScreenFactoryBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new OutdatedMapScreen.OutdatedMapScreenImpl(cache);
	}
}
