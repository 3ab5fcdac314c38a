/*
 * Type key for the map download presenter. BasePresenter.TYPE is an instance of it, and each
 * createResolver call returns a new DownloadPresenterFactory.
 */
package app.bundle;

import app.view2.Resolvers;

// ------------------------------------------------------------------
// Type key for the map download presenter
// ------------------------------------------------------------------
public final class PresenterType extends Resolvers.Lookup.TypeKey {

    @Override
    public final Resolvers.Resolver createResolver() {
        return new DownloadPresenterFactory();
    }
}
