/*
 * Supplies KeyboardView.KeyboardPanel instances made from the resolver cache and the ViewSource
 * stored at construction.
 */
package app.factory;

import app.ui4.KeyboardView;
import app.view2.Resolvers;
import layout.ViewSource;

public final class CapturedViewFactory17 extends KeyboardView.LayoutTypeBase {
    public final ViewSource source;

    public CapturedViewFactory17(ViewSource source) {
        this.source = source;
    }

    /**
     * Makes one new panel per call, and all of them share that source.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new KeyboardView.KeyboardPanel(cache, source);
    }
}
