/*
 * Each resolve2 call builds a fresh controller around the given cache.
 */
package app.bundle;

import app.view2.Resolvers;

/**
 * BundleTaskFactory creates {@link BundleController} instances.
 */
public final class BundleTaskFactory
        extends BundleControllerFactory {
    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache x) {
        return new BundleController(x);
    }
}
