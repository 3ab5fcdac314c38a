/*
 * Page type whose resolve2 builds a new PlayerStatsScreen on the given cache.
 */
package app.account3;

public final class SettingsPageFactory
	extends PageTypeBase
{
	@Override
	public final app.view2.Resolvers.Lookup resolve2(app.view2.Resolvers.Cache cache)
	{
		return new PlayerStatsScreen(cache);
	}
}
