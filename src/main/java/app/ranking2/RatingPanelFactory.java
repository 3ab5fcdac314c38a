/*
 * Resolver for RatingPanelBase.FACTORY. resolve2 ignores its cache argument and returns a new
 * RatingPanelContent.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingPanelFactory extends RatingPanel.RatingPanelType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RatingPanel.RatingPanelContent();
    }
}
