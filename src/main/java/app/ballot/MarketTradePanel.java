/*
 * Builds the market tab: one row per enabled matter with its icon, Buy and Sell buttons, a price
 * label and a stock label, all sharing one trade dialog. The four arrays are indexed by matter
 * index, so slots for disabled matters stay null and every loop re-checks enabled before touching
 * them. setMarket records the market unit and the turn, and only when either one changed does
 * updatePrices refill or clear the labels.
 */
package app.ballot;

import app.diplomacy2.PanelOwner;

import app.layout2.WeightedLinearLayout;

import app.usage.Subject;

import ui.layout.Orientation;

import app.game2.TutorialScenarios;

import ui.TradeDialog;

import app.ui8.TextBox;

import app.widget2.ContainerWidget;

/**
 * Listener is an empty marker interface; the constructor takes a PanelOwner and hands it to
 * MarketPanelListener.
 */
public final class MarketTradePanel extends app.layout2.WeightedLinearLayout {
    public interface Listener {
    }

    public final ai.AiHost game;
    public final TradeDialog tradeManager;
    public final app.ui8.HighlightWidget[] buyButtons;
    public final app.ui8.HighlightWidget[] sellButtons;
    public final TextBox[] priceLabels;
    public final TextBox[] stockLabels;

    /**
     * Starting at Long.MIN_VALUE makes the constructor's setMarket(null) refresh through the turn
     * test, even though the market already equals the initial null.
     */
    public long lastTurn = Long.MIN_VALUE;
    public app.model3.Unit market;

    public MarketTradePanel(ai.AiHost game, PanelOwner listener) {
        super(Orientation.VERTICAL);
        this.game = game;

        this.tradeManager = new TradeDialog(game, new MarketPanelListener(this, listener));

        // The Price header row is added only when there are at most three matter slots.
        if (game.getWorld().getMaxMatterIndex() <= 3) {
            WeightedLinearLayout row = app.ui6.Layouts.horizontalBox();
            addLastChild(row, false);

            row.addLastChild(app.ui6.Layouts.spacer(), true);
            row.addLastChild(app.ui6.Layouts.sizedBox(100, 0,
                new TextBox(markup.Translations.translate("Price[i18n]: Price"),
                    0xff989898, false)), false);

            addLastChild(app.ui6.Layouts.spacerSized(0, 2), false);
        }

        addLastChild(new app.menu3.ToolBar(Orientation.HORIZONTAL), false);

        // The arrays are sized by the total matter count, not the enabled count, so index i lines
        // up with getMatterAt(i).
        this.buyButtons = new app.ui8.HighlightWidget[game.getWorld().getMaxMatterIndex()];
        this.sellButtons = new app.ui8.HighlightWidget[game.getWorld().getMaxMatterIndex()];
        this.priceLabels = new TextBox[game.getWorld().getMaxMatterIndex()];
        this.stockLabels = new TextBox[game.getWorld().getMaxMatterIndex()];

        for (int i = 0; i < game.getWorld().getMaxMatterIndex(); i++) {
            Subject matter = game.getWorld().getMatterAt(i);
            if (!matter.enabled) {
                continue;
            } else {
                WeightedLinearLayout row = app.ui6.Layouts.horizontalBoxGap(10);
                addLastChild(row, false);
                addLastChild(new app.menu3.ToolBar(Orientation.HORIZONTAL), false);

                row.addLastChild(app.ui6.Layouts.spacerWidth(12), false);
                row.addLastChild(app.ui6.Layouts.alignLeft(
                    new app.layout2.ComponentWrapper(game.getMap().getMatterInfo(matter).first)), false);
                row.addLastChild(app.ui6.Layouts.spacerWidth(10), false);

                buyButtons[i] = new app.ui8.HighlightWidget(markup.Translations.translate("Buy[i18n]: Buy"));
                buyButtons[i].listener = new BuyAction(this, matter);
                ContainerWidget button = buyButtons[i];
                // A flagged matter gets its Buy button wrapped by a tutorial overlay anchored
                // north of it, and the wrapper, not the bare button, goes into the row.
                if (matter.flag) {
                    button = app.overlay.Overlays.buildNorth(TutorialScenarios.marker65, button, 0, 0);
                }
                row.addLastChild(button, true);

                sellButtons[i] = new app.ui8.HighlightWidget(markup.Translations.translate("Sell[i18n]: Sell"));
                sellButtons[i].listener = new SellAction(this, matter);
                row.addLastChild(sellButtons[i], true);
                row.addLastChild(app.ui6.Layouts.spacerWidth(5), false);

                priceLabels[i] = new TextBox();
                row.addLastChild(app.ui6.Layouts.alignLeft(app.ui6.Layouts.sizedBox(50, 0, priceLabels[i])), false);
                stockLabels[i] = new TextBox(0xff989898);
                row.addLastChild(app.ui6.Layouts.alignLeft(app.ui6.Layouts.sizedBox(50, 0, stockLabels[i])), false);
            }
        }

        // This runs after every label exists, and a null market clears the price and stock labels.
        setMarket(null);
    }

    /** Refreshes the per-item labels from the board's resources, or clears them when no market is set. */
    public final void updatePrices() {
        app.model3.Unit market = this.market;
        TextBox[] stockLabels = this.stockLabels;
        TextBox[] priceLabels = this.priceLabels;
        ai.AiHost game = this.game;

        if (market != null) {
            app.usage.UsageStats resources = game.getWorld().board.resources;

            for (int i = 0; i < game.getWorld().getMaxMatterIndex(); i++) {
                Subject m = game.getWorld().getMatterAt(i);
                if (m.enabled) {
                    // Both texts come from the board's resource stats, with the true flag feeding
                    // the price label and false feeding the stock label, and each is passed
                    // through the markup sanitizer.
                    priceLabels[i].setText(
                        markup.MarkupUtils.sanitize(resources.getFormatted(m, true)));
                    stockLabels[i].setText(
                        markup.MarkupUtils.sanitize(resources.getFormatted(m, false)));
                }
            }
        } else {
            for (int i = 0; i < game.getWorld().getMaxMatterIndex(); i++) {
                if (game.getWorld().getMatterAt(i).enabled) {
                    priceLabels[i].setText(null);
                    stockLabels[i].setText(null);
                }
            }
        }
    }

    public final void setMarket(app.model3.Unit market) {
        // Repeated calls in one turn with the same market do nothing, while a new turn refreshes
        // prices even when the market is unchanged.
        if (market != this.market
            || game.getWorld().defaultChannel.turn != this.lastTurn) {
            this.market = market;
            this.lastTurn = game.getWorld().defaultChannel.turn;

            updatePrices();
        }
    }
}
