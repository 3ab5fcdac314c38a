package app.account;

import app.view2.Resolvers;

/**
 * Type key whose resolvers are MultiplayerHubProvider instances.
 */
public final class BaseItemType extends Resolvers.Lookup.TypeKey
{
	@Override
	public Resolvers.Resolver createResolver()
	{
		return new MultiplayerHubProvider();
	}
}
