/*
 * Builds TimelinePanel objects from the resolver cache plus one captured RowLayout.
 */
package app.factory;

import app.balloon2.RowLayout;
import app.balloon2.TimelinePanel;
import app.balloon2.TimelinePanelProvider;
import app.view2.Resolvers;

public final class CapturedViewFactory24 extends TimelinePanelProvider {
    public final RowLayout layout;

    public CapturedViewFactory24(RowLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns a fresh panel on each call, and all of them are given the same layout.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new TimelinePanel(cache, layout);
    }
}
