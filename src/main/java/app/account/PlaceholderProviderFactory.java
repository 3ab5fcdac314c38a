/*
 * Type key whose resolvers are new ActionProvider instances.
 */
package app.account;

import app.view2.Resolvers;

public final class PlaceholderProviderFactory extends Resolvers.Lookup.TypeKey
{
	@Override
	public Resolvers.Resolver createResolver()
	{
		return new ActionProvider();
	}
}
