/*
 * Resolver that builds a BanPanel with the cache it is given.
 */
package app.admin;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class BanPanelFactory
        extends BanPanelComponentBase {
    @Override
    public final Lookup resolve2(Cache resources) {
        return new BanPanel(resources);
    }
}
