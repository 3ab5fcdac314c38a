/*
 * Resolver that builds a DownloadScreenImpl on the given cache for DownloadScreenBase.TYPE_KEY.
 */
package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class DownloadScreenFactory extends DownloadScreen.DownloadScreenFactoryBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new DownloadScreen.DownloadScreenImpl(cache);
	}
}
