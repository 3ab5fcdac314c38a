/*
 * Resolver that builds an AdditionalContentScreenImpl on the given cache, keyed by
 * AdditionalContentScreenBase.TYPE_KEY.
 */
package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class AdditionalContentFactory extends AdditionalContentScreen.AdditionalContentScreenFactoryBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new AdditionalContentScreen.AdditionalContentScreenImpl(cache, null);
	}
}
