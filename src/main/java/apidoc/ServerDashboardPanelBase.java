package apidoc;

import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.network.NetworkHub;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Dashboard of the game server, kept in the shared cache: the server's public address above the
 * reachability and the statistics of the network's manager, in a menu that its one button closes.
 */
public abstract class ServerDashboardPanelBase extends PainterDelegate.DrawLookup {

    public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new ServerDashboardFactory();
        }
    };

    public ServerDashboardPanelBase(final Resolvers.Cache cache) {
        super(cache);
    }

    /**
     * Shows the address and binds the panels to the network's manager.
     */
    public abstract void updateServer(NetworkHub network, String publicUrl);

    /**
     * The dashboard's content: the address, the ping panel and the statistics panel.
     */
    public static final class ServerDashboardPanel extends ServerDashboardPanelBase {
        public final TextElement address;
        public final PingPanel ping;
        public final StatsPanel stats;
        public final ProxyEditor.ButtonMenu view;

        public ServerDashboardPanel(final Resolvers.Cache cache) {
            super(cache);
            address = new TextElement("-");
            ping = new PingPanel((PingPanel.PingStateBase) resolve(PingPanel.PingStateBase.TYPE));
            stats = new StatsPanel((StatsPanel.StatsStateBase) resolve(StatsPanel.StatsStateBase.TYPE));
            final WeightedLinearLayout content = Layouts.verticalBox();
            content.addLastChild(address, false);
            content.addLastChild(ping, false);
            content.addLastChild(stats, false);
            view = new ProxyEditor.ButtonMenu(this, Translations.translate("Server[i18n]: Server"), new CharSequence[] {
                    Translations.translate("Close[i18n]: Close")
            });
            view.listener = new ChoiceMenu.OnChoiceListener() {
                @Override
                public final void onAction() {
                }

                @Override
                public final void onChoose(final int index) {
                    view.dispatchAction();
                }
            };
            view.setContentView(Layouts.withPadding(10, content));
        }

        @Override
        public final void updateServer(final NetworkHub network, final String publicUrl) {
            address.setText(publicUrl);
            ((PingPanel.PingStateBase) ping.delegate).bindServer(network.cachingManager);
            ((StatsPanel.StatsStateBase) stats.delegate).bindServer(network.cachingManager);
        }

        @Override
        public final void draw(final Widget container, final int x, final int y) {
            container.drawSelf(view);
        }
    }

    /**
     * Builds the dashboard on the cache it is given.
     */
    public static final class ServerDashboardFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return factory;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new ServerDashboardPanel(cache);
        }
    }
}
