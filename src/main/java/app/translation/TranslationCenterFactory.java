/*
 * Resolver that builds a new TranslationCenterPage on the given cache for each resolve2 call.
 */
package app.translation;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class TranslationCenterFactory extends TranslationCenterFactoryBase
{
	@Override
	public Lookup resolve2(Cache cache)
	{
		return new TranslationCenterPage(cache);
	}
}
