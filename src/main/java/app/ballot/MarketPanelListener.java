package app.ballot;

import app.diplomacy2.PanelOwner;

import ui.TradeDialog;

/** No-op trade dialog listener for the market tab. */
public final class MarketPanelListener implements TradeDialog.TradeDialogListener {
    public final MarketTradePanel panel;
    public final MarketTradePanel.Listener listener;

    public MarketPanelListener(MarketTradePanel panel, PanelOwner listener) {
        this.panel = panel;
        // The PanelOwner is stored as a MarketTradePanel.Listener, which relies on that type
        // implementing the interface.
        this.listener = listener;
    }

    @Override
    public void onChanged() {
        // Nothing to do
    }
}
