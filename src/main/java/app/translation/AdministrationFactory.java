/*
 * Resolver that builds a new AdministrationPage on the given cache for each resolve2 call.
 */
package app.translation;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class AdministrationFactory extends AdministrationFactoryBase
{
	@Override
	public Lookup resolve2(Cache cache)
	{
		return new AdministrationPage(cache);
	}
}
