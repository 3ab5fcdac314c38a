package ui;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.ui8.CounterWidget;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.usage.Subject;
import markup.Translations;

/**
 * Dialog to buy or sell an amount of one good on the market.
 */
public final class TradeDialog extends BaseDialog {

	/**
	 * Told after a trade has been applied.
	 */
	public interface TradeDialogListener {
		void onChanged();
	}

	public final TradeDialogListener tradeListener;

	// Good traded.
	public Subject good;

	// True to buy the good, false to sell it.
	public boolean buying;

	// Names the good and the direction of the trade.
	public final TextBox description;

	// Amount to trade.
	public final CounterWidget amountSpinner;

	// Signed price of the chosen amount.
	public final TextBox accentValue;

	// Enters the trade.
	public final HighlightWidget submitButton;

	public TradeDialog(final AiHost game, final TradeDialogListener listener) {
		super(game, null, Translations.translate("Trade[i18n]: Trade"));
		this.tradeListener = listener;

		final WeightedLinearLayout layout = Layouts.verticalBox();
		setContent(layout);

		description = new TextBox();
		layout.addLastChild(new TreeView(description), true);

		// Amounts go up to 1000 in steps of 1, 10 and 100; every change updates the price.
		amountSpinner = new CounterWidget(1000);
		amountSpinner.changeListener = new CostLabelUpdater(this, game);
		amountSpinner.addDecrement(-1, "<");
		amountSpinner.addDecrement(-10, "<<");
		amountSpinner.addDecrement(-100, "<<<");
		amountSpinner.addIncrement(1, ">");
		amountSpinner.addIncrement(10, ">>");
		amountSpinner.addIncrement(100, ">>>");
		layout.addLastChild(Overlays.buildNorth(TutorialScenarios.marker66, amountSpinner, 0, 0), false);

		final WeightedLinearLayout priceBox = Layouts.horizontalBox();
		layout.addLastChild(priceBox, false);
		priceBox.addLastChild(new TextBox(Translations.translate("Price[i18n]: Price"), 0xff989898, false), false);
		priceBox.addLastChild(Layouts.spacer(), true);
		accentValue = new TextBox();
		priceBox.addLastChild(accentValue, false);

		final WeightedLinearLayout toolbox = Layouts.horizontalBox();
		layout.addLastChild(toolbox, false);

		submitButton = new HighlightWidget(Translations.translate("Trade[i18n]: Trade"), null, true);
		submitButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				Overlays.dismissOne(TutorialScenarios.flag152, null);
				// Buying and selling are queued as their own actions, then applied at once.
				if (buying) {
					game.getCallback().unsetCell(good, amountSpinner.position);
				} else {
					game.getCallback().setCell(good, amountSpinner.position);
				}
				game.getCallback().apply();
				TradeDialog.this.close();
				tradeListener.onChanged();
			}
		};
		toolbox.addLastChild(Overlays.buildNorth(TutorialScenarios.marker67, submitButton, 0, 0), true);

		final HighlightWidget cancelButton = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
		cancelButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				TradeDialog.this.close();
			}
		};
		toolbox.addLastChild(cancelButton, true);
	}

	/**
	 * Chooses the good and the direction; the amount starts again at zero.
	 */
	public final void updateTrade(final Subject item, final boolean buying) {
		this.good = item;
		this.buying = buying;
		setTitle(Translations.translate(buying ? "Buy[i18n]: Buy" : "Sell[i18n]: Sell"));
		description.setText(item.toString());
		amountSpinner.setCount(0);
		amountSpinner.changeListener.refresh();
	}
}
