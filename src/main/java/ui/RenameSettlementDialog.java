/*
 * Builds a dialog for renaming a settlement and keeps it in step with the unit chosen through
 * setProvince. The constructor lays out a name field limited to 24 characters, an effect section
 * with one cost row for the main selection plus one per world matter, a happiness row, and Rename
 * and Cancel buttons. setProvince fills in the name, shows only costs above zero, colours any that
 * exceed the rules' limit or stock, and enables Rename only when all shown costs are covered.
 * Closing goes to PanelCloseListener2, confirming to RenameConfirmAction and cancelling to
 * CancelAction, each built with the same listener.
 */
package ui;

import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui8.ScrollFrame;
import app.ui8.TableWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui8.BoundedCounter;
import app.ui8.AmountPanel;
import app.ui8.TitledInput;
import ai.AiHost;
import app.usage.Subject;
import markup.Translations;
import unit.Unit;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.menu3.Dropdown;
import app.ui8.HighlightWidget;

public final class RenameSettlementDialog extends BaseDialog {
    public final ConfirmButton renameButton;
    public final TableWidget nameField;
    /**
     * Last unit passed to setProvince; it is compared by reference, so passing the same unit again
     * skips the refresh.
     */
    public Unit selectedProvince;
    /**
     * Mirrors the Rename button's enabled state after each refresh; starts false.
     */
    public boolean canRename;
    public final ScrollFrame effectSection;
    public final WeightedLinearLayout costPanel;
    public final WeightedLinearLayout[] costRows;
    public final AmountPanel[] costFields;
    public final WeightedLinearLayout happinessPanel;
    public final BoundedCounter happinessField;
    public final AmountPanel costField;
    /**
     * Cleared on every refresh that reaches a non-null unit.
     */
    public boolean updating;
    public RenameSettlementDialog(AiHost host, RenameSettlementListener callbacks) {
        // Unlike the festival dialog, a close listener is supplied here, wrapping the same
        // callbacks the buttons use.
        super(host,
                new PanelCloseListener2(callbacks),
                Translations.translate("RenameSettlement[i18n]: Rename Settlement"),
                420,
                350
        );
        
        WeightedLinearLayout rootLayout = Layouts.verticalBox();
        setContent(rootLayout);
        
        WeightedLinearLayout contentLayout = Layouts.verticalBox();
        rootLayout.addLastChild(new TreeView(contentLayout), true);
        
        String hintText = Translations.translate("RenameSettlementETC[i18n]: Enter the name you wish your settlement to be called by.");
        contentLayout.addLastChild(new TextBox(hintText), true);
        
        WeightedLinearLayout nameLayout = Layouts.verticalBox();
        String nameLabel = Translations.translate("Name[i18n]: Name");
        ScrollFrame nameLayoutScrollFrame = new ScrollFrame(nameLayout, nameLabel);
        contentLayout.addLastChild(nameLayoutScrollFrame, false);
        
        TableWidget nameTableWidget = new TableWidget();
        nameField = nameTableWidget;
        // The placeholder is the translated prompt with an ellipsis appended.
        nameTableWidget.setCompositionText(Translations.translate("EnterName[i18n]: Enter name") + "...");
        nameField.maxLength = 24;
        // Layout is refreshed only after the placeholder and the length limit are both set.
        nameField.updateLayout();
        // Edits to the name go to MarkDirtyAction, which is given this dialog.
        nameField.listener = new MarkDirtyAction(this);
        
        nameLayout.addLastChild(nameField, false);
        
        contentLayout.addLastChild(Layouts.spacerHeight(5), false);
        
        WeightedLinearLayout effectLayout = Layouts.verticalBox();
        String effectLabel = Translations.translate("EffectAndExpenses[i18n]: Effect & Expenses");
        effectSection = new ScrollFrame(effectLayout, effectLabel);
        contentLayout.addLastChild(effectSection, false);
        
        // The world's selection gives the main cost's subject; its toString fills {0} of the
        // label.
        Subject resourceType = host.getWorld().getSelection();
        costPanel = Layouts.horizontalBox();
        effectLayout.addLastChild(costPanel, false);

        StringBuilder stringBuilder = new StringBuilder();
        Object[] costArgs = new Object[]{resourceType.toString()};
        String costLabel = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", costArgs, stringBuilder, ": ");
        
        costPanel.addLastChild(new TextBox(costLabel, 0xFF989898, false), false);
        
        costPanel.addLastChild(Layouts.spacer(), true);
        // The main cost panel has no subject, while each matter row below gets its own.
        costField = new AmountPanel(
                host,
                null,
                false
        );
        costPanel.addLastChild(costField, false);
        String costLabelETC = Translations.translate("MonetaryCostETC[i18n]: The monetary cost.");
        
        costPanel.addLastChild(new TitledInput(costLabelETC), false);
        // Both arrays are indexed like the world's matters, so setProvince can reach row i by the
        // same index.
        costRows = new WeightedLinearLayout[host.getWorld().getMaxMatterIndex()];
        costFields = new AmountPanel[host.getWorld().getMaxMatterIndex()];
        
        // The bound is re-read on each pass; it must match the array size taken above, or
        // costRows[index] throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < host.getWorld().getMaxMatterIndex(); index++) {
            Subject extraResource = host.getWorld().getMatterAt(index);
            costRows[index] = Layouts.horizontalBox();
            effectLayout.addLastChild(costRows[index], false);
            WeightedLinearLayout layout = costRows[index];
            StringBuilder stringBuilderCostX = new StringBuilder();
            Object[] objectArrayCostX = new Object[]{extraResource.toString()};
            String costLabelCostX = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", objectArrayCostX, stringBuilderCostX, ": ");
            
            layout.addLastChild(new TextBox(costLabelCostX, 0xFF989898, false), false);
            
            costRows[index].addLastChild(Layouts.spacer(), true);
            costFields[index] = new AmountPanel(
                    host,
                    extraResource,
                    false
            );
            costRows[index].addLastChild(costFields[index], false);
            // Each row's tooltip names the matter it requires.
            costRows[index].addLastChild(new TitledInput(Translations.translateFormat("NeededXTooltipETC[i18n]: {0} required.", extraResource.toString())), false);
        }

        happinessPanel = Layouts.horizontalBox();
        effectLayout.addLastChild(happinessPanel, false);
        String happinessLabel = androidx.activity.result.ScreenHelpers.appendTranslation("Happiness[i18n]: Happiness", new StringBuilder(), ": ");
        happinessPanel.addLastChild(new TextBox(happinessLabel, 0xFF989898, false), false);

        happinessPanel.addLastChild(Layouts.spacer(), true);

        happinessField = new BoundedCounter();
        happinessPanel.addLastChild(happinessField, false);
        String happinessTooltip = Translations.translate("RenameHappinessETC[i18n]: Happiness changes while renaming the settlement.");
        happinessPanel.addLastChild(new TitledInput(happinessTooltip), false);

        WeightedLinearLayout horizontalBoxLayout2 = Layouts.horizontalBox();
        rootLayout.addLastChild(horizontalBoxLayout2, false);
        // Rename starts unavailable until setProvince finds every shown cost affordable.
        canRename = false;
        String renameLabel = Translations.translate("Rename[i18n]: Rename");
        renameButton = new ConfirmButton(this, renameLabel);
        renameButton.listener = new RenameConfirmAction(this, callbacks);

        // The Rename button is wrapped in Layouts.sized with width 120 and is not weighted,
        // whereas Cancel is added with the weight flag.
        horizontalBoxLayout2.addLastChild(Layouts.sized(120, 0, renameButton), false);

        String cancelLabel = Translations.translate("Cancel[i18n]: Cancel");
        Dropdown dropdown = new HighlightWidget(cancelLabel);
        // Cancel hands the dialog and the callbacks to CancelAction.
        dropdown.listener = new CancelAction(this, callbacks);

        horizontalBoxLayout2.addLastChild(dropdown, true);
        setProvince(null);
    }
    /**
     * Refreshes every part of the dialog for a unit. Passing the same reference again returns at
     * once; null hides the effect section and leaves the name field and buttons as they were.
     */
    public final void setProvince(Unit lastSelectedProvince) {
        if (lastSelectedProvince == this.selectedProvince) {
            return;
        }
        this.selectedProvince = lastSelectedProvince;
        ScrollFrame section = this.effectSection;
        if (lastSelectedProvince == null) {
            section.setVisibility(VisibilityState.INVISIBLE_GONE);
            return;
        }
        
        // The civ name is used as a translation key; with no name the field is emptied, so a
        // previous settlement's name does not remain.
        if (selectedProvince.civ.getName() != null) {
            nameField.setText(Translations.translate(selectedProvince.civ.getName()));
        } else {
            nameField.setText("");
        }
                
        this.updating = false;
        // Cost of the main selection for this unit's civ; zero or less hides the row.
        int number = this.selectedProvince.civ.getValue(
                this.parent.getWorld().getSelection());
        
        int effectiveScore = 0;
        // Renaming stays possible only while every shown cost is covered by the stock.
        boolean affordable = true;
        
        // Example: a value of 30 shows -30, in orange when 30 exceeds the rules' health and in
        // grey otherwise; an equal value still counts as affordable.
        if (number > effectiveScore) {
            costPanel.setVisibility(VisibilityState.VISIBLE);
            number = -this.selectedProvince.civ.getValue(
                    this.parent.getWorld().getSelection()
            );
            costField.setAmount(number);

            int color;

            if (this.selectedProvince.civ.getValue(
                    this.parent.getWorld().getSelection()) > this.parent.getRules().health) {
                color = 0xFFFF6000;
                affordable = false;
            } else {
                color = 0xFFD0D0D0;
            }

            costField.setColor(color);
        } else {
            costPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        // Each matter row follows the same rule against getStock for that matter: a value of 5
        // with stock 4 shows -5 in orange and blocks renaming, while stock 5 keeps it grey.
        for (int i = 0; i < this.parent.getWorld().getMaxMatterIndex(); ++i) {
            Subject resourceType = this.parent.getWorld().getMatterAt(i);
            number = this.selectedProvince.civ.getValue(resourceType);

            int color;

            if (number > effectiveScore) {
                this.costRows[i].setVisibility(VisibilityState.VISIBLE);
                number = -this.selectedProvince.civ.getValue(resourceType);
                this.costFields[i].setAmount(number);

                if (this.selectedProvince.civ.getValue(resourceType) > this.parent.getRules().getStock(resourceType)) {
                    color = 0xFFFF6000;
                    affordable = false;
                } else {
                    color = 0xFFD0D0D0;
                }

                this.costFields[i].setColor(color);
                continue;
            }
            // A row whose cost is zero or negative is removed from the layout with INVISIBLE_GONE.
            this.costRows[i].setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        // The button state and canRename are set from the same flag, so they always agree after a
        // refresh.
        this.canRename = affordable;
        if (affordable) {
            this.renameButton.setEnabledState(EnabledState.ENABLED);
        } else {
            this.renameButton.setEnabledState(EnabledState.DISABLED);
        }

        if (this.happinessPanel != null) {
            // Approval of the unit's own city, measured against the world, fills the happiness
            // counter.
            long happiness = this.selectedProvince.own.city.approval(this.parent.getWorld());
            this.happinessField.setValue(happiness);
        }

        // The section is made visible last, after all rows have been set.
        section.setVisibility(VisibilityState.VISIBLE);
    }
    @Override
    public final void reset() {
        // Resetting clears the selected unit through setProvince(null), hiding the effect section
        // if one was shown.
        setProvince(null);
    }
    /**
     * Listener the dialog's actions are built with; onRename takes the settlement unit and a name.
     */
    public interface RenameSettlementListener extends BaseDialog.Marker {
        void onRename(Unit settlement, String name);
    }
}
