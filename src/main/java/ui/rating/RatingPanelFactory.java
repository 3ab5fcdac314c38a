/*
 * Resolver for RatingPanelBase.TYPE_KEY; each call builds a new RatingContent with null surfaces.
 */
package ui.rating;

import app.view2.Resolvers;

public final class RatingPanelFactory extends RatingPanel.RatingTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache scope) {
        return new RatingPanel.RatingContent(scope, null);
    }
}
