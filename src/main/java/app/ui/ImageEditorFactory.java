/*
 * Resolver that builds an ImageEditor.Controller for the given cache, with null as its second
 * argument.
 */
package app.ui;

import app.view2.Resolvers;

public final class ImageEditorFactory extends ImageEditor.Provider
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache resolver)
	{
		return new ImageEditor.Controller(resolver, null);
	}
}
