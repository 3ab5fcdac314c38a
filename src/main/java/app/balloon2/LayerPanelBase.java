/*
 * Abstract base for the layer panel; its static type key supplies a LayerPanelFactory as resolver,
 * so a resolver cache can build LayerPanel instances under this key.
 */
package app.balloon2;

import app.view2.ViewDelegate;
import app.view2.Resolvers;

public abstract class LayerPanelBase extends ViewDelegate.ChildLookup {

    public static final Resolvers.Lookup.TypeKey type;

    public LayerPanelBase(Resolvers.Cache cache) {
        super(cache);
    }

    static {
        type = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new LayerPanelFactory();
            }
        };
    }
}
