package apidoc;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class StatsPanelFactory
        extends StatsPanel.StatsPanelBase {

    @Override
    public final Lookup resolve2(Cache cache) {
        return new StatsPanel.StatsPanelState(cache);
    }
}
