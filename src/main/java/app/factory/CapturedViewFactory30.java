/*
 * Creates CityDetailScreen.CityDetailPanel from the cache passed to resolve2 and the GameRowLayout
 * captured once.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.ui.CityDetailScreen;
import app.view2.Resolvers;

public final class CapturedViewFactory30 extends CityDetailScreen.PanelType {
    public final GameRowLayout layout;

    public CapturedViewFactory30(GameRowLayout layout) {
        this.layout = layout;
    }

    /**
     * Makes a separate panel per call, and all of them share that layout.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new CityDetailScreen.CityDetailPanel(cache, layout);
    }
}
