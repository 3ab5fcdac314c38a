package apidoc;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class VersionPanelFactory
        extends VersionPanel.VersionPanelBase {

    @Override
    public final Lookup resolve2(Cache cache) {
        return new VersionPanel.VersionState();
    }
}
