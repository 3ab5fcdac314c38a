/*
 * Resolver that creates BundleScreenImpl presenters with a null icon layout.
 */
package app.bundle;

import app.view2.Resolvers;

public final class BundlePresenterFactoryImpl
	extends BundleAdminScreen.BundlePresenterFactory
{
	@Override
	public Resolvers.Lookup resolve2( Resolvers.Cache cache )
	{
		return new BundleAdminScreen.BundleScreenImpl(cache,null);
	}
}
