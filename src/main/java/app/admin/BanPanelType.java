/*
 * Lookup key for BanPanelBase whose resolver, BanPanelFactory, creates BanPanel instances.
 */
package app.admin;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;

public final class BanPanelType
        extends TypeKey<BanPanelBase> {

    public BanPanelType() {
        super();
    }

    @Override
    public final Resolver<BanPanelBase> createResolver() {
        return new BanPanelFactory();
    }
}
