/*
 * Resolver for RatingRowBase.FACTORY. resolve2 ignores the cache and creates a RatingRowState,
 * which uses the shared cache.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingRowFactory extends RatingRow.RatingRowType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RatingRow.RatingRowState();
    }
}
