package apidoc;

import app.network.NetworkHub;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

/**
 * Dashboard of the game server, kept in the shared cache: the server's public address above the
 * reachability and the statistics of the network's manager, in a menu that its one button closes.
 */
public abstract class ServerDashboardPanelBase extends PainterDelegate.DrawLookup {

    public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new InfoPanelFactory();
        }
    };

    public ServerDashboardPanelBase(final Resolvers.Cache cache) {
        super(cache);
    }

    /**
     * Shows the address and binds the panels to the network's manager.
     */
    public abstract void updateServer(NetworkHub network, String publicUrl);
}
