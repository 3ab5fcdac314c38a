/*
 * Creates a Panel.PanelImpl bound to the given cache for Panel's resolver type.
 */
package app.ui4;

import app.view2.Resolvers;

public final class PanelFactory extends Panel.PanelTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new Panel.PanelImpl(cache);
    }
}
