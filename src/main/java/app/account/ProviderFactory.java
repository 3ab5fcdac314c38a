package app.account;

import app.view2.Resolvers;

/**
 * Resolver that builds a fresh ClanScreen.ClanImpl for each cache.
 */
public final class ProviderFactory extends ClanScreen.ClanBase
{
	public ProviderFactory()
	{
	}

	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache cache)
	{
		return new ClanScreen.ClanImpl(cache);
	}
}
