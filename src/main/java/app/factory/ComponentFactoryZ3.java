package app.factory;

import app.bundle.BundleListScreen;
import app.view2.Resolvers;

/**
 * Supplies BundleList lookups that are built from the cache alone.
 */
public final class ComponentFactoryZ3 extends BundleListScreen.BundleListFactoryBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      // A new instance is made on every call.
      return new BundleListScreen.BundleListImpl(cache);
   }
}
