package ui;

import app.menu3.Dropdown;
import screens.MapScreen;

/**
 * Menu action that refreshes the map screen and then resets the action panel.
 */
public final class SettlementRefreshAction extends Dropdown.ToggleAdapter {
    public final ResourcePanel.PanelHost host;

    public SettlementRefreshAction(ClickListenerFactory host) {
        super();
        this.host = host;
    }

    @Override
    public final void onDeactivate() {
        // The host passed to the constructor is always a ClickListenerFactory, so this cast holds.
        final ClickListenerFactory factory = (ClickListenerFactory) host;
        ((MapScreen.PanelListener) factory.listener).screen.refresh();

        ActionPanel.resetPanel(factory.owner);
    }

}
