/*
 * Resolver behind RatingHistoryBase.FACTORY. resolve2 builds a new RatingHistoryState tied to the
 * supplied cache.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingHistoryFactory extends RatingHistory.RatingHistoryType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RatingHistory.RatingHistoryState(cache);
    }
}
