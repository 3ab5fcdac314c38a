/*
 * Resolver that answers every cache with a new AchievementBody, built with no context holder.
 */
package app.account;

import app.view2.Resolvers;

public final class AchievementProvider extends AchievementScreen.AchievementProviderBase
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache cache)
	{
		return new AchievementScreen.AchievementBody(cache, null);
	}
}
