package app.bundle;

import app.daemon.ManagerSet;
import app.view2.Resolvers;
import app.view2.ViewDelegate;

/**
 * List of the installed bundles; the rows are built by the cached provider.
 */
public final class BundleList extends ViewDelegate<BundleList.Provider> {

	public BundleList(Provider provider, ManagerSet manager, BundleFilter.Presenter.Callback config) {
		super(provider);
		provider.bind(manager, config);
	}

	/// Base class of the installed bundle list delegate
	public abstract static class Provider extends ViewDelegate.ChildLookup {
		public static final Resolvers.Lookup.TypeKey key = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new BundleTaskFactory();
			}
		};

		public Provider(Resolvers.Cache cache) {
			super(cache);
		}

		/// Builds the rows for the manager set; a null config lists the bundles for removal
		public abstract void bind(ManagerSet manager, BundleFilter.Presenter.Callback config);
	}
}
