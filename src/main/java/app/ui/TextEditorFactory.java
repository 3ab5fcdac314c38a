/*
 * Resolver for TextEditorBase.TYPE that builds a new TemplatesScreen on each call.
 */
package app.ui;

import app.view2.Resolvers;

public final class TextEditorFactory extends TextEditorProvider
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache resolver)
	{
		return new TemplatesScreen(resolver);
	}
}
