/*
 * A toggle that, when deactivated, refreshes the battle screen reached through the host's listener
 * and then resets the owning action panel. onDeactivate casts the host back to
 * ClickListenerFactory.
 */
package ui;

import app.menu3.Dropdown;
import app.battle.BattleScreen;

public final class SettlementRefreshAction extends Dropdown.ToggleAdapter {
    public final ResourcePanel.PanelHost host;

    public SettlementRefreshAction(ClickListenerFactory host) {
        super();
        this.host = host;
    }

    @Override
    public final void onDeactivate() {
        final ClickListenerFactory factory = (ClickListenerFactory) host;
        ((BattleScreen.BattleCallback) factory.listener).screen.refreshView();

        // The panel is reset after the refresh.
        ActionPanel.resetPanel(factory.owner);
    }

}
