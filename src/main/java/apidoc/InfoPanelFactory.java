package apidoc;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class InfoPanelFactory
        extends InfoPanel.InfoPanelBase {
    @Override
    public final Lookup resolve2(Cache cache) {
        return new InfoPanel.InfoPanelState(cache);
    }
}
