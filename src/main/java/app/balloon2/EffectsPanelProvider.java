/*
 * Resolver base whose type is AbstractEffectsPanel.factory, the key that in turn creates
 * EffectsPanelFactory.
 */
package app.balloon2;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public abstract class EffectsPanelProvider implements Resolver {
    @Override
    public Lookup.TypeKey getType() {
        return AbstractEffectsPanel.factory;
    }
}
