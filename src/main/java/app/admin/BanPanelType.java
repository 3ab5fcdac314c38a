package app.admin;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.TypeKey;

/**
 * Resolves BanPanelBase through BanPanelFactory.
 */
public final class BanPanelType
        extends TypeKey<BanPanelBase> {

    public BanPanelType() {
        super();
    }

    @Override
    public final Resolver<BanPanelBase> create() {
        return new BanPanelFactory();
    }
}
