/*
 * Base resolver that ties its subclasses to ScriptEditorBase.TYPE for the cache.
 */
package app.ui;

import app.view2.Resolvers;

public abstract class ScriptEditorProvider implements Resolvers.Resolver
{
	@Override
	public Resolvers.Lookup.TypeKey getType()
	{
		return ScriptEditorBase.TYPE;
	}
}
