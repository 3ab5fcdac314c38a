/*
 * Resolver that creates a PendingMapsScreenImpl on the given cache for
 * PendingMapsScreenBase.TYPE_KEY.
 */
package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class PendingMapsScreenFactory extends PendingMapsScreen.PendingMapsScreenFactoryBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new PendingMapsScreen.PendingMapsScreenImpl(cache);
	}
}
