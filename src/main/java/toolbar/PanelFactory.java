/*
 * Resolver for PanelView's panel key that builds a PanelDelegate on the shared resolver cache
 * rather than on the cache argument.
 */
package toolbar;

import app.view2.Resolvers;

public final class PanelFactory extends PanelView.PanelTypeBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache namesCache) {
        Resolvers.Cache rawCache = Resolvers.sharedCache;
        return new PanelView.PanelDelegate(rawCache);
    }
}
