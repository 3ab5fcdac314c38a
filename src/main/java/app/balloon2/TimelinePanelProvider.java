/*
 * Resolver base whose type is AbstractTimelinePanel.factory, the key that in turn creates
 * TimelinePanelFactory.
 */
package app.balloon2;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public abstract class TimelinePanelProvider implements Resolver {
    @Override
    public Lookup.TypeKey getType() {
        return AbstractTimelinePanel.factory;
    }
}
