/*
 * Builds PanelView.PanelViewImpl from the resolver cache plus two captured values, a ViewSource
 * and a SplitGrid.
 */
package app.factory;

import app.ui4.PanelView;
import app.view2.Resolvers;
import layout.SplitGrid;
import layout.ViewSource;

public final class CapturedViewFactory05 extends PanelView.PanelType {
    public final ViewSource source;
    public final SplitGrid grid;

    public CapturedViewFactory05(ViewSource source, SplitGrid grid) {
        this.source = source;
        this.grid = grid;
    }

    /**
     * Arguments reach the constructor in the order cache, source, grid, and both fields are final,
     * so every view gets the same pair.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PanelView.PanelViewImpl(cache, source, grid);
    }
}
