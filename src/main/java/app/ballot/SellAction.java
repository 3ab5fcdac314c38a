/*
 * Listener for a market row's Sell button: on deactivation it loads its item into the panel's
 * shared trade dialog in sell mode and shows that dialog.
 */
package app.ballot;

import app.menu3.Dropdown;

import app.usage.Subject;

/** Opens the trade dialog for selling the pressed matter. */
public final class SellAction extends Dropdown.ToggleAdapter {
    public final MarketTradePanel panel;
    public final Subject item;

    public SellAction(MarketTradePanel panel, Subject item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void onDeactivate() {
        panel.tradeManager.updateTrade(item, false);
        app.ui6.Layouts.debugOverlay.show(panel.tradeManager);
    }
}
