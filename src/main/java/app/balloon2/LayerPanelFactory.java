/*
 * Resolver that builds a LayerPanel from the given cache, passing no row.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class LayerPanelFactory extends LayerPanelTypeProvider {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new LayerPanel(cache, null);
    }
}
