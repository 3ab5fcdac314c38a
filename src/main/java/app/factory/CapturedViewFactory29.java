/*
 * Produces LayerPanel instances from a resolver cache and a RowLayout fixed at construction.
 */
package app.factory;

import app.balloon2.LayerPanel;
import app.balloon2.LayerPanelTypeProvider;
import app.balloon2.RowLayout;
import app.view2.Resolvers;

public final class CapturedViewFactory29 extends LayerPanelTypeProvider {
    public final RowLayout layout;

    public CapturedViewFactory29(RowLayout layout) {
        this.layout = layout;
    }

    /**
     * Makes one new panel per call, and each one is handed the same layout.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new LayerPanel(cache, layout);
    }
}
