package app.account;

import app.view2.Resolvers;

/**
 * Resolver that builds a fresh ProgressScreen.Impl for each cache.
 */
public final class ProviderFactory extends ProgressScreen.TypeProvider
{
	public ProviderFactory()
	{
	}

	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache cache)
	{
		return new ProgressScreen.Impl(cache);
	}
}
