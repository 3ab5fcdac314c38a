/*
 * Type key whose resolver is a new TextEditorFactory, used as TextEditorBase.TYPE.
 */
package app.ui;

import app.view2.Resolvers;

public final class TextEditorType extends Resolvers.Lookup.TypeKey
{
	@Override
	public Resolvers.Resolver createResolver()
	{
		return new TextEditorFactory();
	}
}
