/*
 * Resolver that ignores the given cache and builds a new RatingInfoPanel.RatingInfoView on each
 * resolve2 call.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingEntryFactory extends RatingInfoPanel.RatingInfoViewType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RatingInfoPanel.RatingInfoView();
    }
}
