/*
 * Builds a file browser presenter for the given cache key, passing no icon set.
 */
package app.ui4;

import app.view2.Resolvers;

public final class BrowserFactory extends FileBrowser.BrowserFactoryBase {
	@Override
	public Resolvers.Lookup resolve2(final Resolvers.Cache key) {
		return new FileBrowser.BrowserPresenter(key, null);
	}
}
