/*
 * Builds RatingPanel.RatingContent from the resolver cache and the FiveColumns value held in
 * source.
 */
package app.factory;

import app.decor.FiveColumns;
import app.view2.Resolvers;
import ui.rating.RatingPanel;

public final class CapturedViewFactory20 extends RatingPanel.RatingTypeBase {
    public final FiveColumns source;

    public CapturedViewFactory20(FiveColumns source) {
        this.source = source;
    }

    /**
     * Every call creates new content and passes it the same source.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RatingPanel.RatingContent(cache, source);
    }
}
