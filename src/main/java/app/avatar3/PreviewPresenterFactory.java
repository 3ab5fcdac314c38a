/*
 * Resolver behind PreviewModel.TYPE: each resolve2 creates a new PreviewPresenter on the given
 * cache.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class PreviewPresenterFactory extends PreviewView.PreviewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PreviewView.PreviewPresenter(cache);
    }
}
