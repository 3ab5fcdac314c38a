/*
 * Resolver base whose type is always the admin page key.
 */
package app.bundle;

import app.view2.Resolvers;

public abstract class AdminPageFactoryBase
	implements Resolvers.Resolver
{
	@Override
	public final Resolvers.Lookup.TypeKey getType()
	{
		return AdminPageBase.TYPE;
	}
}
