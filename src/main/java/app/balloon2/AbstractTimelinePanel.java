/*
 * Abstract base for the timeline panel. Its static key builds a TimelinePanelFactory whenever a
 * resolver is needed, and the constructor passes the cache on to the child lookup it extends.
 */
package app.balloon2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;

public abstract class AbstractTimelinePanel extends ViewDelegate.ChildLookup {
    public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
        @Override
        public Resolver createResolver() {
            return new TimelinePanelFactory();
        }
    };

    public AbstractTimelinePanel(final Cache cache) {
        super(cache);
    }
}
