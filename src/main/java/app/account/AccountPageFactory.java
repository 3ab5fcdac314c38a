package app.account;

import app.view2.Resolvers;

/**
 * Resolver that builds a DownloadBody with no context holder.
 */
public final class AccountPageFactory extends DownloadScreen.DownloadProviderBase
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache cache)
	{
		return new DownloadScreen.DownloadBody(cache, null);
	}
}
