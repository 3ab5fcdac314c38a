/*
 * Confirmation dialog for equipping a unit with offensive upgrades, showing what they cost and
 * what they do. The constructor builds one cost row for the world's selected subject and one for
 * each matter index. setSettlement shows only the rows with a positive requirement, recolours any
 * amount above what the rules report as available, and enables Equip only when every shown cost
 * can be paid. Equip and Cancel both dismiss the same tutorial flag and refresh before calling
 * onEquip or onCancel; onSubmit clicks Equip.
 */
package ui;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.overlay.Overlays;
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
import markup.Translations;
import ui.layout.Direction;
import unit.Unit;

public final class OffenseDialog extends BaseDialog {
    public static interface Listener extends BaseDialog.Marker {
        /**
         * Receives the settlement that is set at the moment Equip is pressed.
         */
        void onEquip(Unit owner);
    };

    /**
     * Unit being equipped; null clears the text and hides the Effect & Expenses frame.
     */
    public Unit settlement;

    public final TextBox messageText;
    public final ScrollFrame effectCheck;

    /**
     * Cost row for the world's selected subject, checked against the rules' health.
     */
    public final WeightedLinearLayout costPanel;
    public final AmountPanel costBar;

    /**
     * costRows and costValues are parallel arrays indexed by matter index.
     */
    public final WeightedLinearLayout[] costRows;
    public final AmountPanel[] costValues;

    public final BoundedCounter effectBar;

    public final HighlightWidget equipButton;

    public OffenseDialog(AiHost context, Listener callback) {
        super(context, callback, Translations.translate("Offense[i18n]: Offense"));

        final WeightedLinearLayout mainBody = Layouts.verticalBox();
        setContent(mainBody);

        final WeightedLinearLayout contentGroup = Layouts.verticalBox();
        mainBody.addLastChild(new TreeView(contentGroup), true);

        this.messageText = new TextBox();
        contentGroup.addLastChild(this.messageText, true);

        final WeightedLinearLayout effectContainer = Layouts.verticalBox();
        this.effectCheck = new ScrollFrame(effectContainer, Translations.translate("EffectAndExpenses[i18n]: Effect & Expenses"));
        contentGroup.addLastChild(this.effectCheck, false);

        // The selected subject is read once here for the label; setSettlement reads it again on
        // each call for the amount.
        final Subject subject = context.getWorld().getSelection();
        this.costPanel = Layouts.horizontalBox();
        effectContainer.addLastChild(this.costPanel, false);

        this.costPanel.addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", new Object[] {subject.toString()}, new StringBuilder(), ": "), -6776680, false), false);
        this.costPanel.addLastChild(Layouts.spacer(), true);
        this.costBar = new AmountPanel(context, null, false);
        this.costPanel.addLastChild(this.costBar, false);
        this.costPanel.addLastChild(new TitledInput(Translations.translate("MonetaryCostETC[i18n]: The monetary cost.")), false);

        // Sized once here, while setSettlement loops to the current getMaxMatterIndex, so the
        // count must not grow afterwards or the index goes out of bounds.
        this.costRows = new WeightedLinearLayout[context.getWorld().getMaxMatterIndex()];
        this.costValues = new AmountPanel[context.getWorld().getMaxMatterIndex()];
        for (int index = 0; index < context.getWorld().getMaxMatterIndex(); index++) {
            final Subject resource = context.getWorld().getMatterAt(index);
            this.costRows[index] = Layouts.horizontalBox();
            effectContainer.addLastChild(this.costRows[index], false);

            this.costRows[index].addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", new Object[] {resource.toString()}, new StringBuilder(), ": "), -6776680, false), false);
            this.costRows[index].addLastChild(Layouts.spacer(), true);
            this.costValues[index] = new AmountPanel(context, resource, false);
            this.costRows[index].addLastChild(this.costValues[index], false);
            this.costRows[index].addLastChild(new TitledInput(Translations.translateFormat("NeededXTooltipETC[i18n]: {0} required.", resource.toString())), false);
        }

        final WeightedLinearLayout effectPanel = Layouts.horizontalBox();
        effectContainer.addLastChild(effectPanel, false);

        effectPanel.addLastChild(new TextBox(Translations.translate("Effect[i18n]: Effect") + ": ", -6776680, false), false);
        effectPanel.addLastChild(Layouts.spacer(), true);
        this.effectBar = new BoundedCounter();
        effectPanel.addLastChild(this.effectBar, false);
        effectPanel.addLastChild(new TitledInput(Translations.translate("OffenseETC[i18n]: Losses inflicted on the enemy are increased by the given effect percentage.")), false);

        final WeightedLinearLayout buttonPane = Layouts.horizontalBox();
        mainBody.addLastChild(buttonPane, false);

        final String equipText = Translations.translate("Equip[i18n]: Equip");
        this.equipButton = new HighlightWidget(equipText, null, true);
        this.equipButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                Overlays.dismissOne(TutorialScenarios.flag121, null);

                // Refresh runs before the callback, so the listener sees the dialog already
                // refreshed.
                OffenseDialog.this.refresh();
                callback.onEquip(OffenseDialog.this.settlement);
            }
        };
        buttonPane.addLastChild(Overlays.buildDirected(TutorialScenarios.marker28, this.equipButton, Direction.SOUTH), true);

        final String cancelText = Translations.translate("Cancel[i18n]: Cancel");
        final Dropdown cancelButton = new HighlightWidget(cancelText);
        cancelButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                Overlays.dismissOne(TutorialScenarios.flag121, null);

                OffenseDialog.this.refresh();
                callback.onCancel();
            }
        };
        buttonPane.addLastChild(cancelButton, true);

        // settlement starts null, so this call does nothing; the frame's visibility is first set
        // when a unit is chosen.
        this.setSettlement(null);
    }

    public final void setSettlement(Unit selected) {
        // Choosing the same unit again is ignored, so costs and affordability are not recomputed
        // even if resources have changed since.
        if (selected != this.settlement) {
            this.settlement = selected;
            if (selected != null) {
                this.messageText.setText(Translations.translateFormat("EquipX[i18n]: Equip the {0} with enhanced offensive capabilities?", this.settlement.def.toString()));

                // Starts true and turns false on the first cost that exceeds what is available;
                // nothing sets it back to true.
                boolean hasResources = true;

                // A requirement of 0 or less hides this row.
                if (this.settlement.arm.getOffenseRequirement(this.parent.getWorld().getSelection()) > 0) {
                    this.costPanel.setVisibility(VisibilityState.VISIBLE);

                    // Shown negated as an outgoing amount: a requirement of 50 shows as -50.
                    this.costBar.setAmount(-this.settlement.arm.getOffenseRequirement(this.parent.getWorld().getSelection()));

                    // A requirement greater than health fails, and an equal one passes. Example:
                    // requirement 50 with health 50 keeps hasResources true; with health 49 it
                    // becomes false and the amount is recoloured.
                    if (this.settlement.arm.getOffenseRequirement(this.parent.getWorld().getSelection()) > this.parent.getRules().health) {
                        hasResources = false;

                        this.costBar.setColor(-40960);
                    } else {
                        this.costBar.setColor(-3092272);
                    }
                } else {
                    this.costPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                // Each matter follows the same rule: hidden when its requirement is 0 or less,
                // otherwise shown negated and compared with getHealth for that resource.
                for (int index = 0; index < this.parent.getWorld().getMaxMatterIndex(); index++) {
                    final Subject resource = this.parent.getWorld().getMatterAt(index);

                    if (this.settlement.arm.getOffenseRequirement(resource) > 0) {
                        this.costRows[index].setVisibility(VisibilityState.VISIBLE);

                        this.costValues[index].setAmount(-this.settlement.arm.getOffenseRequirement(resource));

                        if (this.settlement.arm.getOffenseRequirement(resource) > this.parent.getRules().getHealth(resource)) {
                            hasResources = false;

                            this.costValues[index].setColor(-40960);
                        } else {
                            this.costValues[index].setColor(-3092272);
                        }
                    } else {
                        this.costRows[index].setVisibility(VisibilityState.INVISIBLE_GONE);
                    }
                }

                // Example: the selected-subject cost can be paid but one matter is short, so Equip
                // is DISABLED. When enabled it is plain ENABLED, not highlighted.
                if (hasResources) this.equipButton.setEnabledState(EnabledState.ENABLED);
                else this.equipButton.setEnabledState(EnabledState.DISABLED);

                // The effect value comes from the blueprint's offenseLevel, not from the costs.
                this.effectBar.setValue(this.settlement.armBlueprint.offenseLevel);

                this.effectCheck.setVisibility(VisibilityState.VISIBLE);
            } else {
                // Clearing hides the whole Effect & Expenses frame; the Equip button keeps its
                // last enabled state.
                this.messageText.setText(null);

                this.effectCheck.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }
    }

    @Override
    public final void reset() {
        this.setSettlement(null);
    }

    @Override
    public final void onSubmit() {
        // A submit takes the same path as pressing Equip.
        this.equipButton.click();
    }
}
