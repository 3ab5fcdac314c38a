/*
 * Resolver for PageBrowserFactory.TYPE that builds a new PageBrowserController on each resolve2
 * call.
 */
package app.ui;

import app.view2.Resolvers;

public final class ImageEditorProvider extends PageBrowser.PageBrowserProvider
{
	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache resolver)
	{
		return new PageBrowser.PageBrowserController(resolver);
	}
}
