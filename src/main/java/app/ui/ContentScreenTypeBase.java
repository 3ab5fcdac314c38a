/*
 * Base for resolvers registered under ContentScreenBase.factory; getType is final, so subclasses
 * cannot choose another key.
 */
package app.ui;

import app.view2.Resolvers;

public abstract class ContentScreenTypeBase implements Resolvers.Resolver
{
	@Override
	public final Resolvers.Lookup.TypeKey getType()
	{
		return ContentScreenBase.factory;
	}
}
