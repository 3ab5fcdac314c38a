/*
 * Listener for a market row's Buy button: when the toggle deactivates, it loads its item into the
 * panel's shared trade dialog in buy mode and shows that dialog.
 */
package app.ballot;

import app.menu3.Dropdown;

import app.usage.Subject;

import app.game2.TutorialScenarios;

/** Opens the trade dialog for buying the pressed matter. */
public final class BuyAction extends Dropdown.ToggleAdapter {
    public final MarketTradePanel panel;
    public final Subject item;

    public BuyAction(MarketTradePanel panel, Subject item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void onDeactivate() {
        // This dismisses one tutorial overlay tied to this flag before the dialog opens.
        app.overlay.Overlays.dismissOne(TutorialScenarios.flag151, null);

        panel.tradeManager.updateTrade(item, true);
        app.ui6.Layouts.debugOverlay.show(panel.tradeManager);
    }
}
