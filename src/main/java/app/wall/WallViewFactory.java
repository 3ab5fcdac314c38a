/*
 * Resolver for the wall view type; each resolve builds a new WallPresenter.WallView for the cache.
 */
package app.wall;

import app.view2.Resolvers;

/**
 * Factory for wall views.
 */
public final class WallViewFactory extends WallPresenter.WallViewType {
    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new WallPresenter.WallView(cache);
    }
}
