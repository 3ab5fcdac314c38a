/*
 * Creates a ColorPanel.ColorPanelImpl bound to the given cache when the resolver cache asks this
 * provider for one.
 */
package app.ui4;

import app.view2.Resolvers;

public final class ColorPanelFactory extends ColorPanel.ColorPanelTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ColorPanel.ColorPanelImpl(cache);
    }
}
