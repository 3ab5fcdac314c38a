/*
 * Creates a PreviewPanel from the resolver cache alone, and since the factory keeps no fields,
 * every panel is built the same way.
 */
package app.factory;

import app.ui4.EditorTypeBase;
import app.ui4.PreviewPanel;
import app.view2.Resolvers;
import layout.TileGrid;

public final class CapturedViewFactory21 extends EditorTypeBase {
    public CapturedViewFactory21(TileGrid tileGrid) {}

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PreviewPanel(cache);
    }
}
