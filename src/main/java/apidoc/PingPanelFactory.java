package apidoc;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class PingPanelFactory
        extends PingPanel.PingPanelBase {
    /**
     * Returns a new state bound to the cache it is given.
     */
    @Override
    public final Lookup resolve2(Cache cache) {
        return new PingPanel.PingState(cache);
    }
}
