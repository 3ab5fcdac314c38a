/*
 * Defines the drawable ban panel type: a DrawLookup with its lookup key, TYPE, resolved through
 * BanPanelType, and a setServer hook that loads entries for a server.
 */
package app.admin;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate.DrawLookup;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;

public abstract class BanPanelBase
        extends DrawLookup {

    public static final TypeKey<BanPanelBase> TYPE = new BanPanelType();

    public BanPanelBase(Cache registry) {
        super(registry);
    }

    public abstract void setServer(ManagerSet value);
}
