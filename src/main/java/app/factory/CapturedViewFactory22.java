/*
 * Supplies EffectsPanel instances from a resolver cache and the RowLayout captured at
 * construction.
 */
package app.factory;

import app.balloon2.EffectsPanel;
import app.balloon2.EffectsPanelProvider;
import app.balloon2.RowLayout;
import app.view2.Resolvers;

public final class CapturedViewFactory22 extends EffectsPanelProvider {
    public final RowLayout layout;

    public CapturedViewFactory22(RowLayout layout) {
        this.layout = layout;
    }

    /**
     * Each call constructs a separate panel, and all of them share that layout.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new EffectsPanel(cache, layout);
    }
}
