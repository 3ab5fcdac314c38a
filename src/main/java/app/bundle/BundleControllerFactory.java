package app.bundle;

import app.view2.Resolvers;

/**
 * Resolver base of the installed bundle list delegate.
 */
public abstract class BundleControllerFactory implements Resolvers.Resolver {
	@Override
	public final Resolvers.Lookup.TypeKey getType() {
		return BundleList.Provider.key;
	}
}
