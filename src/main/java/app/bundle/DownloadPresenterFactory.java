/*
 * Resolver that PresenterType hands out: each resolve builds a new MapDownloadPresenter from the
 * cache with a null render provider, under the shared BasePresenter key.
 */
package app.bundle;

import app.view2.Resolvers;

// ------------------------------------------------------------------
// Concrete presenter factory
// ------------------------------------------------------------------
public final class DownloadPresenterFactory extends MapDownloadView.BasePresenterFactory {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MapDownloadView.MapDownloadPresenter(cache, null);
    }
}
