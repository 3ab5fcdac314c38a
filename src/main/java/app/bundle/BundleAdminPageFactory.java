/*
 * Resolver for the admin page key that creates a new BundleAdminPage.
 */
package app.bundle;

import app.view2.Resolvers;

public final class BundleAdminPageFactory
	extends AdminPageFactoryBase
{
	@Override
	public Resolvers.Lookup resolve2( Resolvers.Cache cache )
	{
		return new BundleAdminPage(cache);
	}
}
