/*
 * Produces MapInfoPanel.MapInfoView from the cache passed to resolve2 and a GameRowLayout captured
 * at construction.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.ui.MapInfoPanel;
import app.view2.Resolvers;

public final class CapturedViewFactory19 extends MapInfoPanel.MapInfoTypeBase {
    public final GameRowLayout layout;

    public CapturedViewFactory19(GameRowLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns a distinct view per call, and the layout reference is shared among them.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MapInfoPanel.MapInfoView(cache, layout);
    }
}
