/*
 * Base resolver whose final getType registers every subclass under BaseItem.FACTORY.
 */
package app.account;

import app.view2.Resolvers;

public abstract class TypedProvider implements Resolvers.Resolver
{
	@Override
	public final Resolvers.Lookup.TypeKey getType()
	{
		return BaseItem.FACTORY;
	}
}
