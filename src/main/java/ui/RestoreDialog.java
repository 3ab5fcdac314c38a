/*
 * Asks whether to heal or repair a unit and shows the costs along with the unit's arm level as a
 * percent of its capacity. The widget tree mirrors EnhanceDialog's: a prompt, an effect section
 * and a pair of restore and Cancel buttons. The effect section holds a cost row for the world's
 * selected subject, one row per matter index and an effect row. setTarget picks the Heal or Repair
 * wording from the unit's hasMov flag and fills the costs from its arm's elite requirement. It
 * also disables the restore button when any cost is above what the rules hold.
 */
package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.BoundedCounter;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.usage.Subject;
import app.widget2.ContainerBase;
import markup.Translations;
import unit.Unit;

public final class RestoreDialog extends BaseDialog {

    /**
     * Receives the unit to heal or repair once the restore button is pressed.
     */
    public interface RestoreListener extends Marker {

        public void restore(Unit u);
    }

    public final TextBox infoText;
    public final app.ui8.ScrollFrame effectSection;
    public final WeightedLinearLayout costRow;
    public final AmountPanel totalCostBar;
    /**
     * One entry per matter index, sized at construction; setTarget must see no more matters than
     * existed then.
     */
    public final WeightedLinearLayout[] costRows;
    public final AmountPanel[] costBars;
    public final BoundedCounter outputBar;
    /**
     * Created with a null label; setTarget sets the Heal or Repair text, and only for a non-null
     * target.
     */
    public final HighlightWidget restoreButton;
    public Unit target;

    public RestoreDialog(AiHost host, final RestoreListener listener) {
        super(host, listener,
                Translations.translate("Restore[i18n]: Restore"));
        final WeightedLinearLayout layout1 = Layouts.verticalBox();
        setContent(layout1);

        final WeightedLinearLayout layout2 = Layouts.verticalBox();
        layout1.addLastChild(new TreeView(layout2), true);

        infoText = new TextBox();
        layout2.addLastChild(infoText, true);

        final WeightedLinearLayout layout3 = Layouts.verticalBox();
        effectSection = new app.ui8.ScrollFrame(layout3,
                Translations.translate("EffectAndExpenses[i18n]: Effect & Expenses"));
        layout2.addLastChild(effectSection, false);

        // oData is the world's selected subject; its row is checked against the rules' health, not
        // against a stock.
        final Subject oData = host.getWorld().getSelection();
        costRow = Layouts.horizontalBox();
        layout3.addLastChild(costRow, false);
        costRow.addLastChild(new TextBox(Translations.translateFormat("CostX[i18n]: Cost {0}", oData.toString())
                + ": ", -6776680, false), false);
        costRow.addLastChild(Layouts.spacer(), true);
        totalCostBar = new AmountPanel(host, null, false);
        costRow.addLastChild(totalCostBar, false);
        costRow.addLastChild(new TitledInput(Translations.translate("MonetaryCostETC[i18n]: The monetary cost.")),
                false);

        costRows = new WeightedLinearLayout[host.getWorld().getMaxMatterIndex()];
        costBars = new AmountPanel[host.getWorld().getMaxMatterIndex()];
        // Row i is built for getMatterAt(i), so the arrays line up with the matter order that
        // setTarget walks.
        for (int i = 0; i < host.getWorld().getMaxMatterIndex(); i++) {
            final Subject s = host.getWorld().getMatterAt(i);
            costRows[i] = Layouts.horizontalBox();
            layout3.addLastChild(costRows[i], false);
            costRows[i].addLastChild(new TextBox(Translations
                    .translateFormat("CostX[i18n]: Cost {0}", s.toString()) + ": ", -6776680, false), false);
            costRows[i].addLastChild(Layouts.spacer(), true);
            costBars[i] = new AmountPanel(host, s, false);
            costRows[i].addLastChild(costBars[i], false);
            costRows[i].addLastChild(new TitledInput(Translations
                    .translateFormat("NeededXTooltipETC[i18n]: {0} required.", s.toString())), false);
        }

        final WeightedLinearLayout layout4 = Layouts.horizontalBox();
        layout3.addLastChild(layout4, false);
        layout4.addLastChild(new TextBox(Translations
                .translate("Effect[i18n]: Effect") + ": ", -6776680, false), false);
        layout4.addLastChild(Layouts.spacer(), true);
        outputBar = new BoundedCounter();
        layout4.addLastChild(outputBar, false);
        layout4.addLastChild(new TitledInput(Translations
                .translate("RestoreEffectETC[i18n]: The effect on healing/fixing a unit.")), false);

        final WeightedLinearLayout layout5 = Layouts.horizontalBox();
        layout1.addLastChild(layout5, false);
        restoreButton = new HighlightWidget(null, null, true);
        // Closes first, then passes the target to restore; unlike in EnhanceDialog, no tutorial
        // flag is dismissed here.
        restoreButton.listener = new Dropdown.ToggleAdapter() {

            @Override
            public void onDeactivate() {
                RestoreDialog.this.close();
                listener.restore(target);
            }
        };
        layout5.addLastChild(restoreButton, true);
        final String cancel = Translations
                .translate("Cancel[i18n]: Cancel");
        final Dropdown button2 = new HighlightWidget(cancel);
        // Cancel closes the dialog and reports onCancel without the target.
        button2.listener = new Dropdown.ToggleAdapter() {

            @Override
            public void onDeactivate() {
                RestoreDialog.this.close();
                listener.onCancel();
            }
        };
        layout5.addLastChild(button2, true);
        setTarget(null);
    }

    /**
     * Does nothing when given the unit instance already shown, so costs are recomputed only when
     * the reference changes.
     */
    public void setTarget(Unit unit) {
        if (unit == target) {
            return;
        }
        target = unit;
        final boolean hasTarget = target != null;
        final ContainerBase scrollWrapper
                = effectSection;
        final TextBox textDisplay = infoText;
        if (hasTarget) {
            boolean canAfford = true;
            // hasMov selects the Heal label and prompt; otherwise Repair is used.
            if (target.hasMov) {
                restoreButton.setLabel(Translations
                        .translate("Heal[i18n]: Heal"));
                textDisplay.setText(Translations.translateFormat("HealX[i18n]: Heal the {0}?",
                        target.def.toString()));
            } else {
                restoreButton.setLabel(Translations
                        .translate("Repair[i18n]: Repair"));
                textDisplay.setText(Translations.translateFormat("RepairX[i18n]: Repair the {0}?",
                        target.def.toString()));
            }
            // A positive requirement shows the row with a negated amount. Exceeding health marks
            // it with the first color and clears canAfford, while an equal amount is still
            // affordable.
            if (target.arm.getEliteRequirement(parent.getWorld().getSelection()) > 0) {
                costRow.setVisibility(VisibilityState.VISIBLE);
                totalCostBar.setAmount(-target.arm.getEliteRequirement(parent.getWorld().getSelection()));
                if (target.arm.getEliteRequirement(parent.getWorld().getSelection())
                        > parent.getRules().health) {
                    totalCostBar.setColor(-40960);
                    canAfford = false;
                } else {
                    totalCostBar.setColor(-3092272);
                }
            } else {
                costRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }

            // For each matter, the requirement is compared with the rules' stock. For example, a
            // requirement of 5 against a stock of 3 colors that bar with the first color and
            // disables the restore button.
            for (int j = 0; j < parent.getWorld().getMaxMatterIndex(); j++) {
                final Subject s = parent.getWorld().getMatterAt(j);
                if (target.arm.getEliteRequirement(s) > 0) {
                    costRows[j].setVisibility(VisibilityState.VISIBLE);
                    costBars[j].setAmount(-target.arm.getEliteRequirement(s));
                    if (target.arm.getEliteRequirement(s) > parent.getRules().getStock(s)) {
                        costBars[j].setColor(-40960);
                        canAfford = false;
                    } else {
                        costBars[j].setColor(-3092272);
                    }
                } else {
                    costRows[j].setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }

            if (canAfford) {
                restoreButton.setEnabledState(EnabledState.ENABLED);
            } else {
                restoreButton.setEnabledState(EnabledState.DISABLED);
            }
            // Integer percent of level over capacity, rounded down: level 37 with capacity 50
            // gives 3700 / 50 = 74. Capacity must be nonzero, or this throws ArithmeticException.
            final int percent = target.arm.getLevel()
                    * 100 / target.arm.getCapacity();
            outputBar.setValue(percent);
            scrollWrapper.setVisibility(VisibilityState.VISIBLE);
        } else {
            // The section is hidden, but the button keeps its last label and enabled state.
            textDisplay.setText(null);
            scrollWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
    }

    @Override
    public void reset() {
        // Clears the target; this does nothing when none is set.
        setTarget(null);
    }

    @Override
    public void onSubmit() {
        // Submission reuses the restore button's click.
        restoreButton.click();
    }
}
