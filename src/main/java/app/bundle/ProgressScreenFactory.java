/*
 * Resolver that creates a ProgressScreenImpl with the default style label on the given cache.
 */
package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ProgressScreenFactory extends ProgressScreen.ProgressScreenFactoryBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new ProgressScreen.ProgressScreenImpl(cache);
	}
}
