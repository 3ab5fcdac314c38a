/*
 * Confirms disbanding (for units with hasMov) or destroying a unit, and lists what the unit
 * yields. The constructor builds a row for the world's selection subject and one row per matter
 * index. updateSelection shows only rows with a nonzero yield and marks a negative yield that
 * exceeds the available amount. Any such shortfall disables the action button. The action button
 * closes the dialog and reports selectedYield through onYieldSelected; Cancel closes it and calls
 * onCancel. onSubmit clicks the action button.
 */
package ui;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui8.TitledInput;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.usage.Subject;
import app.widget2.ContainerBase;
import markup.Translations;
import unit.Unit;

public final class YieldOutcomePanel extends BaseDialog {
	public Unit selectedYield;
	public final TextBox description;
	public final ScrollFrame outcomeField;
	public final WeightedLinearLayout yieldPanel;
	public final AmountPanel monetaryField;
	/**
	 * Sized by the world's matter count at construction. updateSelection indexes these arrays with
	 * the count it reads at that time, so the two counts must agree.
	 */
	public final WeightedLinearLayout[] yieldRows;
	public final AmountPanel[] yieldOutcomeFields;
	public final HighlightWidget actionButton;

	public YieldOutcomePanel(AiHost app, YieldSelectionListener listener) {
		// No title is given here; updateSelection sets Disband or Destroy per unit.
		super(app, listener, null);
		WeightedLinearLayout root = Layouts.verticalBox();
		this.setContent(root);
		WeightedLinearLayout panel = Layouts.verticalBox();
		TreeView description = new TreeView(panel);
		root.addChild(description, Boolean.valueOf(true));
		this.description = new TextBox();
		panel.addChild(this.description, Boolean.valueOf(true));
		WeightedLinearLayout right = Layouts.verticalBox();
		String checked = Translations.translate("Outcome[i18n]: Outcome");
		this.outcomeField = new ScrollFrame(right, checked);
		panel.addChild(this.outcomeField, Boolean.valueOf(false));
		Subject yield = app.getWorld().getSelection();
		this.yieldPanel = Layouts.horizontalBox();
		right.addChild(this.yieldPanel, Boolean.valueOf(false));
		String monetaryText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("YieldX[i18n]: Yield {0}", new Object[] { yield.toString() }, new StringBuilder(), ": ");
		this.yieldPanel.addChild(new TextBox(monetaryText, -6776680, false), Boolean.valueOf(false));
		this.yieldPanel.addChild(Layouts.spacer(), Boolean.valueOf(true));
		this.monetaryField = new AmountPanel(app, null, false);
		this.monetaryField.setAmountType(3);
		this.yieldPanel.addChild(this.monetaryField, Boolean.valueOf(false));
		this.yieldPanel.addChild(new TitledInput(Translations.translate("MonetaryOutcomeETC[i18n]: The monetary outcome.")), Boolean.valueOf(false));
		this.yieldRows = new WeightedLinearLayout[app.getWorld().getMaxMatterIndex()];
		this.yieldOutcomeFields = new AmountPanel[app.getWorld().getMaxMatterIndex()];

		for (int i = 0; i < app.getWorld().getMaxMatterIndex(); ++i) {
			Subject m = app.getWorld().getMatterAt(i);
			this.yieldRows[i] = Layouts.horizontalBox();
			right.addChild(this.yieldRows[i], Boolean.valueOf(false));
			String yieldText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("YieldX[i18n]: Yield {0}", new Object[] { m.toString() }, new StringBuilder(), ": ");
			this.yieldRows[i].addChild(new TextBox(yieldText, -6776680, false), Boolean.valueOf(false));
			this.yieldRows[i].addChild(Layouts.spacer(), Boolean.valueOf(true));
			this.yieldOutcomeFields[i] = new AmountPanel(app, m, false);
			this.yieldOutcomeFields[i].setAmountType(3);
			this.yieldRows[i].addChild(this.yieldOutcomeFields[i], Boolean.valueOf(false));
			String resultText = Translations.translateFormat("XResultTooltipETC[i18n]: {0} result.", m.toString());
			this.yieldRows[i].addChild(new TitledInput(resultText), Boolean.valueOf(false));
		}

		WeightedLinearLayout panel2 = Layouts.horizontalBox();
		root.addChild(panel2, Boolean.valueOf(false));
		this.actionButton = new HighlightWidget(null, null, true);
		// The dialog is closed before the listener runs, so the listener sees it already closed.
		this.actionButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				Overlays.dismissOne(TutorialScenarios.flag107, null);
				YieldOutcomePanel.this.close();
				listener.onYieldSelected(YieldOutcomePanel.this.selectedYield);
			}
		};
		panel2.addChild(Overlays.buildNorth(TutorialScenarios.marker8, this.actionButton, 0, 0), Boolean.valueOf(true));
		String cancelText = Translations.translate("Cancel[i18n]: Cancel");
		HighlightWidget cancelButton = new HighlightWidget(cancelText);
		// Cancel closes the dialog and notifies the listener through onCancel() instead of
		// onYieldSelected.
		cancelButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				Overlays.dismissOne(TutorialScenarios.flag107, null);
				YieldOutcomePanel.this.close();
				listener.onCancel();
			}
		};
		panel2.addChild(cancelButton, Boolean.valueOf(true));
		this.updateSelection((Unit)null);
	}

	public final void updateSelection(Unit propertyB) {
		// Selecting the same unit again does nothing, so the amounts and colours are not
		// recomputed until a different unit or null is set.
		if (propertyB != this.selectedYield) {
			this.selectedYield = propertyB;
			ContainerBase outcomeFrame = this.outcomeField;
			TextBox field = this.description;
			if (propertyB != null) {
				// Units with hasMov are disbanded and others destroyed; the title, prompt and
				// button label all follow this choice.
				if (propertyB.hasMov) {
					this.setTitle(Translations.translate("Disband[i18n]: Disband"));
					field.setText(Translations.translateFormat("DisbandX[i18n]: Disband the {0}?", this.selectedYield.def.toString()));
					this.actionButton.setLabel(Translations.translate("Disband[i18n]: Disband"));
				} else {
					this.setTitle(Translations.translate("Destroy[i18n]: Destroy"));
					field.setText(Translations.translateFormat("DestroyX[i18n]: Destroy the {0}?", this.selectedYield.def.toString()));
					this.actionButton.setLabel(Translations.translate("Destroy[i18n]: Destroy"));
				}

				boolean enabled = true;
				boolean visible = false;
				Subject subject;
				int amount;
				AmountPanel amountField;
				int index;
				int color;
				// The money row shows only when the unit generates a nonzero yield for the world's
				// selection subject.
				if (this.selectedYield.hasGen && this.selectedYield.gen.yieldFor(this.parent.getWorld().getSelection()) != 0) {
					visible = true;
					this.yieldPanel.setVisibility(VisibilityState.VISIBLE);
					amount = this.selectedYield.gen.yieldFor(this.parent.getWorld().getSelection());
					amountField = this.monetaryField;
					amountField.setAmount(amount);
					// A loss larger than the rules' health disables the action. For example, a
					// yield of -30 with health 20 is coloured -40960 and disables the action,
					// while -10 keeps -3092272 and stays enabled.
					if (this.selectedYield.gen.yieldFor(this.parent.getWorld().getSelection()) < 0 && -this.selectedYield.gen.yieldFor(this.parent.getWorld().getSelection()) > this.parent.getRules().health) {
						enabled = false;
						color = -40960;
					} else {
						color = -3092272;
					}

					amountField.setColor(color);
				} else {
					this.yieldPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
				}

				for (index = 0; index < this.parent.getWorld().getMaxMatterIndex(); ++index) {
					subject = this.parent.getWorld().getMatterAt(index);
					// Each matter row follows the same rule as the money row, but checks against
					// getStock for that matter instead of health.
					if (this.selectedYield.hasGen && this.selectedYield.gen.yieldFor(subject) != 0) {
						visible = true;
						this.yieldRows[index].setVisibility(VisibilityState.VISIBLE);
						this.yieldOutcomeFields[index].setAmount(this.selectedYield.gen.yieldFor(subject));
						if (this.selectedYield.gen.yieldFor(subject) < 0 && -this.selectedYield.gen.yieldFor(subject) > this.parent.getRules().getStock(subject)) {
							enabled = false;
							color = -40960;
						} else {
							color = -3092272;
						}

						this.yieldOutcomeFields[index].setColor(color);
					} else {
						this.yieldRows[index].setVisibility(VisibilityState.INVISIBLE_GONE);
					}
				}

				// One shortfall in any row is enough to disable the button; otherwise it is
				// re-enabled, so earlier units leave no trace.
				if (enabled) {
					this.actionButton.setEnabledState(EnabledState.ENABLED);
				} else {
					this.actionButton.setEnabledState(EnabledState.DISABLED);
				}

				// The outcome frame is hidden when no row has a nonzero yield, including units
				// without hasGen.
				if (visible) {
					outcomeFrame.setVisibility(VisibilityState.VISIBLE);
				} else {
					outcomeFrame.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
			} else {
				// With no unit, only the prompt and the outcome frame are cleared; the title and
				// button keep their last values.
				field.setText((CharSequence)null);
				outcomeFrame.setVisibility(VisibilityState.INVISIBLE_GONE);
			}

		}
	}

	@Override
	public final void reset() {
		// Clears the shown unit, unless it is already null, in which case the guard in
		// updateSelection skips the work.
		this.updateSelection((Unit)null);
	}

	@Override
	public final void onSubmit() {
		// Routes submission through the action button, so submitting and clicking share one code
		// path.
		this.actionButton.click();
	}

	public interface YieldSelectionListener extends BaseDialog.Marker {
		/**
		 * Called with the unit that was shown when the action button fired.
		 */
		void onYieldSelected(Unit unit);
	}
}
