/*
 * Produces a new PanelView.PanelDelegate from the resolver cache on each call, and the factory
 * holds no state.
 */
package app.factory;

import app.view2.Resolvers;
import toolbar.PanelView;

public final class ViewFactory12 extends PanelView.PanelTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PanelView.PanelDelegate(cache);
    }
}
