/*
 * Type key whose resolver is a new ImageEditorFactory.
 */
package app.ui;

import app.view2.Resolvers;

public final class ImageEditorType extends Resolvers.Lookup.TypeKey
{
	@Override
	public Resolvers.Resolver createResolver()
	{
		return new ImageEditorFactory();
	}
}
