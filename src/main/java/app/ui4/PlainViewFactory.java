/*
 * Resolver that creates a LinkField.LinkEditor on the shared cache, ignoring the cache it
 * receives.
 */
package app.ui4;

import app.view2.Resolvers;

public final class PlainViewFactory extends LinkField.LinkFactory {	
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new LinkField.LinkEditor(Resolvers.sharedCache, null);
	}
}
