/*
 * Resolver for the balloon page key that builds a BalloonStylePage over the given cache.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class BalloonStylePageType extends BalloonPageTypeBase {
    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new BalloonStylePage(cache);
    }
}
