package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.sound.SoundBank;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.usage.Subject;
import game.data.Estate;
import markup.Translations;
import unit.Unit;

/**
 * Dialog when demolishing something in a city.
 */
public final class DemolishDialog extends BaseDialog {

	// City selected for demolishing.
	public Unit selectedTarget;

	// Thing selected for demolishing.
	public Estate selectedUnit;

	// Dialog description text.
	public final TextBox description;

	// Consequences of this process.
	public final ScrollFrame outcomeBox;

	// Location of where monetary cost indicator goes.
	public final WeightedLinearLayout monetaryBox;

	// Indicator panel for monetary cost.
	public final AmountPanel monetaryBar;

	// Locations for matter yield cost indicators.
	public final WeightedLinearLayout[] yieldBoxes;

	// Indicator panels for matter cost.
	public final AmountPanel[] yieldBars;

	// Enters a demolition job in the city queue
	public final HighlightWidget demolishButton;

	/**
	 * Construct.
	 * 
	 * @param game
	 *            Parent game frame.
	 * @param callback
	 *            Callback.
	 */
	public DemolishDialog(final AiHost game, final DemolishCallback callback) {
		// The translated title is shown on the dialog; the callback fires whenever it closes.
		super(game, callback, Translations.translate("Demolish[i18n]: Demolish")); // "Demolish"

		final WeightedLinearLayout layout1 = Layouts.verticalBox();
		setContent(layout1);

		// Helpful text below title.
		description = new TextBox();
		layout1.addLastChild(new TreeView(description), true);

		// Add an outcomes indicator section.
		final WeightedLinearLayout layout2 = Layouts.verticalBox();
		outcomeBox = new ScrollFrame(layout2, Translations.translate("Outcome[i18n]: Outcome")); // "Outcome"
		layout1.addLastChild(outcomeBox, false);

		// The label for the monetary row is built from the current selection.
		final Subject selection = game.getWorld().getSelection();

		// The monetary outcome bar.
		monetaryBox = Layouts.horizontalBox();
		layout2.addLastChild(monetaryBox, false);
		monetaryBox.addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("YieldX[i18n]: Yield {0}", new Object[] { selection.toString() }, new StringBuilder(), ": "), 0xFF989898, false), false);
		monetaryBox.addLastChild(Layouts.spacer(), true);
		monetaryBar = new AmountPanel(game,null,false);
		// Monetary and matter bars use the same amount type, so both show signed costs the same
		// way.
		monetaryBar.setAmountType(3);
		monetaryBox.addLastChild(monetaryBar, false);
		monetaryBox.addLastChild(new TitledInput(Translations.translate("MonetaryOutcomeETC[i18n]: The monetary outcome.")),false);

		// The matter outcome bars.
		yieldBoxes = new WeightedLinearLayout[game.getWorld().getMaxMatterIndex()];
		yieldBars = new AmountPanel[game.getWorld().getMaxMatterIndex()];
		for (int i = 0; i < game.getWorld().getMaxMatterIndex(); i++) {
			final Subject matter = game.getWorld().getMatterAt(i);

			// The assets bar.
			yieldBoxes[i] = Layouts.horizontalBox();
			layout2.addLastChild(yieldBoxes[i], false);
			yieldBoxes[i].addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("YieldX[i18n]: Yield {0}", new Object[] { matter.toString() }, new StringBuilder(), ": "), 0xFF989898, false), false);
			yieldBoxes[i].addLastChild(Layouts.spacer(), true);
			yieldBars[i] = new AmountPanel(game, matter, false);
			yieldBars[i].setAmountType(3);
			yieldBoxes[i].addLastChild(yieldBars[i], false);
			yieldBoxes[i].addLastChild(new TitledInput(Translations.translateFormat("XResultTooltipETC[i18n]: {0} result.", matter.toString())), false);
		}

		// Add toolbox for confirmation buttons.
		final WeightedLinearLayout toolbox = Layouts.horizontalBox();
		layout1.addLastChild(toolbox, false);

		{
			demolishButton = new HighlightWidget(Translations.translate("Demolish[i18n]: Demolish"), null, true); // "Demolish"
			demolishButton.listener = new Dropdown.ToggleAdapter() {
				@Override
				public final void onDeactivate() {
					// The chosen city and estate are passed on before apply, so the queued
					// demolition uses the current selection.
					game.getCallback().attach(selectedTarget, selectedUnit);
					game.getCallback().apply();

					// Sound ...
					SoundBank.removeSound.play();

					// Clean up.
					DemolishDialog.this.close();
					// Both buttons close the dialog first and then notify the callback, so the
					// caller sees it closed in either case.
					callback.onCancel();
				}
			};
			toolbox.addLastChild(demolishButton, true);
			final HighlightWidget button = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel")); // "Cancel"
			button.listener = new Dropdown.ToggleAdapter() {
				@Override
				public final void onDeactivate() {
					// Clean up.
					DemolishDialog.this.close();
					callback.onCancel();
				}
			};
			toolbox.addLastChild(button, true);
		}
		// Nothing is selected yet, so this empties the description and hides the outcome panel.
		refreshOutcome();
	}

	@Override
	public final void reset() {
		// If we have a selected city or unit...
		if (selectedTarget != null || selectedUnit != null) {
			// Only clears and refreshes when something was selected, avoiding a redundant refresh.
			selectedTarget = null;
			selectedUnit = null;
			// Update.
			refreshOutcome();
		}
	}

	public final void refreshOutcome() {
		final AiHost game = parent;
		// Only selectedTarget is checked here, yet selectedUnit is read below, so both must be set
		// together.
		if (selectedTarget != null) {

			description.setText(Translations.translateFormat("DemolishX[i18n]: Demolish the {0}?", selectedUnit.toString())); // "Demolish
																	// {0}?"

			// Add the effects..

			boolean enable = true;
			boolean visible = false;

			// Monetary cost.
			if (selectedUnit.getUpgradeCost(game.getWorld().getSelection()) != 0) {
				monetaryBox.setVisibility(VisibilityState.VISIBLE);
				monetaryBar.setAmount(selectedUnit.getUpgradeCost(game.getWorld().getSelection()));
				if (selectedUnit.getUpgradeCost(game.getWorld().getSelection())<0 && -selectedUnit.getUpgradeCost(game.getWorld().getSelection())> game.getRules().health) {
					monetaryBar.setColor(0xFFFF6000); // Red if unaffordable.
					enable = false;
				}else monetaryBar.setColor(0xFFD0D0D0);
				visible = true;
			} else {
				monetaryBox.setVisibility(VisibilityState.INVISIBLE_GONE);
			}

			// Matter cost.
			for (int i = 0; i < game.getWorld().getMaxMatterIndex(); i++) {
				final Subject matter = game.getWorld().getMatterAt(i);
				if (selectedUnit.getUpgradeCost(matter) != 0) {
					// Matter yield.
					yieldBoxes[i].setVisibility(VisibilityState.VISIBLE);
					yieldBars[i].setAmount(selectedUnit.getUpgradeCost(matter));
					if (selectedUnit.getUpgradeCost(matter)<0 && -selectedUnit.getUpgradeCost(matter)> game.getRules().getStock(matter)) {
						yieldBars[i].setColor(0xFFFF6000); // Red if unaffordable.
						enable = false;
					}else yieldBars[i].setColor(0xFFD0D0D0);
					visible = true;
				} else {
					yieldBoxes[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				}
			}
			// Demolish Button enable/disable
			if (enable) demolishButton.setEnabledState(EnabledState.ENABLED);
			else demolishButton.setEnabledState(EnabledState.DISABLED);

			// Panel is only visible when there is an outcome.
			if (visible) outcomeBox.setVisibility(VisibilityState.VISIBLE);
			else outcomeBox.setVisibility(VisibilityState.INVISIBLE_GONE);
		} else {
			// Update description.
			description.setText(null);
			outcomeBox.setVisibility(VisibilityState.INVISIBLE_GONE);
		}
	}

	/**
	 * Actions to be performed when demolish dialog is closed in any fashion.
	 */
	public interface DemolishCallback extends BaseDialog.Marker {
	}
}
