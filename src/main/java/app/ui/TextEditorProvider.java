/*
 * Base resolver that reports TextEditorBase.TYPE, so the cache can match its subclasses.
 */
package app.ui;

import app.view2.Resolvers;

public abstract class TextEditorProvider implements Resolvers.Resolver
{
	@Override
	public Resolvers.Lookup.TypeKey getType()
	{
		return TextEditorBase.TYPE;
	}
}
