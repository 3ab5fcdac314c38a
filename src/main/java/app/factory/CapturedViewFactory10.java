/*
 * Produces GameMapView.GameMapController instances from the resolver cache and a GameRowLayout
 * captured once.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.ui.GameMapView;
import app.view2.Resolvers;

public final class CapturedViewFactory10 extends GameMapView.GameMapFactoryBase {
    public final GameRowLayout layout;

    public CapturedViewFactory10(GameRowLayout layout) {
        this.layout = layout;
    }

    /**
     * Every call creates a new controller, and the layout reference is reused across them.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameMapView.GameMapController(cache, layout);
    }
}
