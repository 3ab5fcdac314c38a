/*
 * Type key that builds the bundle admin page factory when asked.
 */
package app.bundle;

import app.view2.Resolvers;

public final class AdminPageType
	extends Resolvers.Lookup.TypeKey
{
	@Override
	public Resolvers.Resolver createResolver()
	{
		return new BundleAdminPageFactory();
	}
}
