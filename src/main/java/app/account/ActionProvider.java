/*
 * Resolver that answers every cache with a new SettingsScreen.SettingsActions.
 */
package app.account;

import app.view2.Resolvers;

public final class ActionProvider extends SettingsScreen.SettingsBase
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache cache)
	{
		return new SettingsScreen.SettingsActions();
	}
}
