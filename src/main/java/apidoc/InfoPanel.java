/*
 * Builds the server dashboard. InfoPanelState stacks an address label, a ping panel and a stats
 * panel in a padded vertical box, puts that box inside a one-button menu titled Server, and draws
 * that menu. The ping and stats panels get their state objects by resolving their type keys
 * through this panel's resolve, so both exist before updateServer binds them to the network's
 * caching manager. InfoPanelBase is the resolver that answers to the dashboard's factory key.
 */
package apidoc;

import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.network.NetworkHub;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * The server dashboard's concrete panel and the resolver base that InfoPanelFactory builds it with.
 */
public final class InfoPanel {
    /**
     * The dashboard's content: the address, the ping panel and the statistics panel.
     */
    public static final class InfoPanelState extends ServerDashboardPanelBase {
        public final TextElement address;
        public final PingPanel ping;
        public final StatsPanel stats;
        public final ProxyEditor.ButtonMenu view;

        public InfoPanelState(final Resolvers.Cache cache) {
            super(cache);
            // The address reads "-" until updateServer sets the public URL.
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
            // Choosing the only row, Close, dispatches the menu's action. The header action does
            // nothing here.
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
            // Fills in the address, then points both child panels at the same caching manager.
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
     * Resolver of the dashboard's key.
     */
    public abstract static class InfoPanelBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            // Returns the dashboard's shared factory key, whose resolver is an InfoPanelFactory.
            return ServerDashboardPanelBase.factory;
        }
    }
}
