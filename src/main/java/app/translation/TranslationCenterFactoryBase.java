/*
 * Reports TranslationCenterBase.TYPE as the key for resolvers built on this base.
 */
package app.translation;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class TranslationCenterFactoryBase implements Resolver
{
	@Override
	public TypeKey getType()
	{
		return TranslationCenterBase.TYPE;
	}
}
