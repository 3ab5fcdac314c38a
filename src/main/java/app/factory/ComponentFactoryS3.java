/*
 * Each resolve2 call wraps the supplied cache in a new BundleTask.BundleTaskImpl, and no state is
 * kept.
 */
package app.factory;

import app.bundle.BundleTask;
import app.view2.Resolvers;

public final class ComponentFactoryS3 extends BundleTask.BundleTaskType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new BundleTask.BundleTaskImpl(cache);
   }
}
