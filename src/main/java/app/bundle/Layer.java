/*
 * Resolver for the BundleTask presenter: each resolve builds a new BundleTaskImpl from the given
 * cache.
 */
package app.bundle;

import app.view2.Resolvers;

/**
 * Creates the BundleTask presenter.
 */
public final class Layer extends BundleTask.BundleTaskType {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new BundleTask.BundleTaskImpl(resolver);
    }
}
