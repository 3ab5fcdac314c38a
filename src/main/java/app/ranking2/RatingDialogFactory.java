/*
 * Resolver for RatingDialogBase.FACTORY. Each resolve2 call builds a new RatingDialogContent bound
 * to the given cache.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingDialogFactory extends RatingDialog.RatingDialogType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RatingDialog.RatingDialogContent(cache);
    }
}
