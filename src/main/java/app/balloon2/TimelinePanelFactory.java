/*
 * Concrete resolver that answers each request by constructing a new TimelinePanel from the cache.
 */
package app.balloon2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class TimelinePanelFactory extends TimelinePanelProvider {
    @Override
    public Lookup resolve2(final Cache cache) {
        return new TimelinePanel(cache, null);
    }
}
