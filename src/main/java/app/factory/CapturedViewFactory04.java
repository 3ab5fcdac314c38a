/*
 * Produces MapInfoPanel.MapInfoView objects that combine a resolver cache with the GameRowLayout
 * stored at construction.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.ui.MapInfoPanel;
import app.view2.Resolvers;

public final class CapturedViewFactory04 extends MapInfoPanel.MapInfoTypeBase {
    public final GameRowLayout layout;

    public CapturedViewFactory04(GameRowLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns a distinct view per call, and each one reuses the same layout reference.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MapInfoPanel.MapInfoView(cache, layout);
    }
}
