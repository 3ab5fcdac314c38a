/*
 * Resolver base whose type is always LayerPanelBase.type; subclasses supply the construction.
 */
package app.balloon2;

import app.view2.Resolvers;

public abstract class LayerPanelTypeProvider implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return LayerPanelBase.type;
    }
}
