/*
 * Each resolve2 call returns a new BundleController built from the supplied cache, and this
 * BundleControllerFactory subclass keeps no fields.
 */
package app.factory;

import app.bundle.BundleController;
import app.bundle.BundleControllerFactory;
import app.view2.Resolvers;

public final class ComponentFactoryZ3 extends BundleControllerFactory {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new BundleController(cache);
   }
}
