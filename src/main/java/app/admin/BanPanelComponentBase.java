/*
 * Base resolver for ban panels; fixes the key to BanPanelBase.TYPE so subclasses only supply
 * resolve2.
 */
package app.admin;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;

public abstract class BanPanelComponentBase
        implements Resolver<BanPanelBase> {

    public BanPanelComponentBase() {
        super();
    }

    @Override
    public final TypeKey<BanPanelBase> getType() {
        return BanPanelBase.TYPE;
    }
}
