/*
 * Builds a fixed-size dialog describing one building for a settlement: a description with a
 * preview image, build-cost and per-turn upkeep rows for the currency and for each world resource,
 * an output row, an optional advancements row and a construct button. The constructor creates
 * every row once, with one row per resource index kept in parallel arrays. updateDisplay then
 * fills in the amounts and hides the rows the selected building does not use. Callers set
 * settlement and selectedBuilding and then call updateDisplay; reset clears both and redraws the
 * empty state.
 */
package ui;

import ui.layout.Direction;
import ai.AiHost;
import app.decor.AlignedWrapper;
import app.decor.AspectLimitedWrapper;
import app.decor.IndexedWrapper;
import app.usage.Subject;
import game.data.Estate;
import app.game2.TutorialScenarios;
import markup.Translations;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.ui6.Layouts;
import app.overlay.Overlays;
import unit.Unit;
import app.widget2.Widget;
import app.ui8.AdvanceEffectsPanel;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.menu3.TextControl;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.save.World;

public final class BuildingInfoPanel extends BaseDialog {
    /**
     * updateDisplay takes its filled branch whenever settlement is non-null and then reads
     * selectedBuilding, so both must be set before calling it.
     */
    public Unit settlement;
    public Estate selectedBuilding;

    public final TextBox descriptionLabel;
    public final IndexedWrapper previewPanel;

    public final WeightedLinearLayout costSection;
    public final AmountPanel costBar;
    /**
     * Entry i belongs to the resource that getResource(i) returns. The arrays are sized once here
     * from getResourceCount, and updateDisplay loops over the same count, so the resource count
     * must not change while the dialog exists.
     */
    public final WeightedLinearLayout[] itemCostSections;
    public final AmountPanel[] itemCostBars;

    public final WeightedLinearLayout upkeepSection;
    public final AmountPanel upkeepBar;
    /**
     * Indexed the same way as the cost arrays: one row and one bar per world resource.
     */
    public final WeightedLinearLayout[] itemUpkeepSections;
    public final AmountPanel[] itemUpkeepBars;

    public final WeightedLinearLayout outputSection;
    public final TextBox outputLabel;
    public final AmountPanel outputBar;

    /**
     * Created only when the world's zones have advancements enabled and null otherwise, which is
     * why updateDisplay checks it before use.
     */
    public AdvanceEffectsPanel advancementBar;

    public final HighlightWidget constructButton;

    public BuildingInfoPanel(AiHost host, RefreshListener parent) {
        super(host, parent, null, 500, 390);

        final WeightedLinearLayout column = Layouts.verticalBox();
        this.setContent(column);

        // BUILDING DESCRIPTION
        descriptionLabel = new TextBox();
        // Uses the same tint that SettlementMapPanel applies to unpressed buildings when its
        // alternate-sprite flag is off, so the preview looks like the building on the map.
        previewPanel = new IndexedWrapper(SettlementMapPanel.NORMAL_TINT, null);
        ComponentWrapper previewWidget = new ComponentWrapper();
        previewWidget.setModel(new AspectLimitedWrapper(60, 60, new AlignedWrapper(previewPanel)));
        // The costs row below uses the same "-.." pattern and 1-wide spacer, with an empty 64-wide
        // cell at the end, so the two rows share one column layout.
        column.addLastChild(new Layouts.HorizontalSpannedBox("-..", new Widget[]{
                new TreeView(descriptionLabel),
                Layouts.spacerWidth(1),
                Layouts.alignCenter(Layouts.sized(64, 64, previewWidget))}), false);

        // COST AND UPKEEP PANEL
        final Subject currency = host.getWorld().currency();
        // costs stacks the two scroll frames and the optional advancements frame. buildCostRows
        // holds the currency cost row and then one row per resource. characteristicRows holds the
        // upkeep rows and then the output row.
        final WeightedLinearLayout costs = Layouts.verticalBoxWithGap(16);
        final WeightedLinearLayout buildCostRows = Layouts.verticalBoxWithGap(16);
        final WeightedLinearLayout characteristicRows = Layouts.verticalBoxWithGap(16);
        costSection = Layouts.horizontalBox();
        buildCostRows.addLastChild(costSection, false);
        // A grey label (0xFF989898) built from the translated cost format with the currency name.
        // Every cost and upkeep label in this dialog uses this grey.
        costSection.addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}",
                new Object[]{currency.toString()}, new StringBuilder(), ": "), 0xFF989898, false), false);
        // The weighted spacer takes the spare width, which pushes the bar and its tooltip to the
        // right edge of the row.
        costSection.addLastChild(Layouts.spacer(), true);
        // Passes null where the resource bars below pass their resource.
        costBar = new AmountPanel(host, null, false);
        costSection.addLastChild(costBar, false);
        // Only the currency cost tooltip is wrapped in the tutorial overlay for marker41, pointing
        // west; the resource rows get a plain tooltip.
        costSection.addLastChild(Overlays.buildDirected(TutorialScenarios.marker41,
                new TextControl(Translations.translate("CostTooltipCashETC[i18n]: The monetary cost to build the entity.")),
                Direction.WEST), false);

        // With zero resources these arrays are empty, and only the currency rows and the output
        // row are built.
        itemCostSections = new WeightedLinearLayout[host.getWorld().getResourceCount()];
        itemCostBars = new AmountPanel[host.getWorld().getResourceCount()];
        for (int i = 0; i < host.getWorld().getResourceCount(); i++) {
            final Subject item = host.getWorld().getResource(i);
            itemCostSections[i] = Layouts.horizontalBox();
            buildCostRows.addLastChild(itemCostSections[i], false);
            itemCostSections[i].addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}",
                    new Object[]{item.toString()}, new StringBuilder(), ": "), 0xFF989898, false), false);
            itemCostSections[i].addLastChild(Layouts.spacer(), true);
            itemCostBars[i] = new AmountPanel(host, item, false);
            itemCostSections[i].addLastChild(itemCostBars[i], false);
            itemCostSections[i].addLastChild(new TextControl(Translations.translateFormat(
                    "CostTooltipItemXETC[i18n]: The amount of {0} needed to build the entity.", item.toString())), false);
        }
        costs.addLastChild(Layouts.spacerHeight(5), false);
        // Not weighted, so the build-cost frame keeps its natural height. The characteristics
        // frame added later is weighted and takes the remaining height.
        costs.addLastChild(new ScrollFrame(buildCostRows, Translations.translate("BuildCost[i18n]: Build Cost")), false);

        upkeepSection = Layouts.horizontalBox();
        characteristicRows.addLastChild(upkeepSection, false);
        upkeepSection.addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("UpkeepX[i18n]: Upkeep {0}",
                new Object[]{currency.toString()}, new StringBuilder(), ": "), 0xFF989898, false), false);
        upkeepBar = new AmountPanel(host, null, false);
        // Amount type 1 is set on every upkeep bar and on the output bar, but never on the cost
        // bars.
        upkeepBar.setAmountType(1);
        upkeepSection.addLastChild(Layouts.spacer(), true);
        upkeepSection.addLastChild(upkeepBar, false);
        upkeepSection.addLastChild(new TextControl(Translations.translate("UpkeepCostETC[i18n]: Upkeep cost is taken every turn.")), false);

        itemUpkeepSections = new WeightedLinearLayout[host.getWorld().getResourceCount()];
        itemUpkeepBars = new AmountPanel[host.getWorld().getResourceCount()];
        for (int i = 0; i < host.getWorld().getResourceCount(); i++) {
            final Subject item = host.getWorld().getResource(i);
            itemUpkeepSections[i] = Layouts.horizontalBox();
            characteristicRows.addLastChild(itemUpkeepSections[i], false);
            itemUpkeepSections[i].addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("UpkeepX[i18n]: Upkeep {0}",
                    new Object[]{item.toString()}, new StringBuilder(), ": "), 0xFF989898, false), false);
            itemUpkeepBars[i] = new AmountPanel(host, item, false);
            itemUpkeepBars[i].setAmountType(1);
            itemUpkeepSections[i].addLastChild(Layouts.spacer(), true);
            itemUpkeepSections[i].addLastChild(itemUpkeepBars[i], false);
            itemUpkeepSections[i].addLastChild(new TextControl(Translations.translateFormat(
                    "ConsumeXETC[i18n]: Consumption of {0} is taken every turn.", item.toString())), false);
        }

        outputSection = Layouts.horizontalBox();
        characteristicRows.addLastChild(outputSection, false);
        // Left blank here because its text names the building's output, which is known only in
        // updateDisplay.
        outputLabel = new TextBox(0xFF989898);
        outputSection.addLastChild(outputLabel, false);
        outputBar = new AmountPanel(host, null, false);
        outputBar.setAmountType(1);
        // A fixed blue. The cost bars instead get a color per building in updateDisplay, and the
        // upkeep bars are never recolored.
        outputBar.setColor(0xFF00A9FF);
        outputSection.addLastChild(Layouts.spacer(), true);
        outputSection.addLastChild(outputBar, false);
        outputSection.addLastChild(new TextControl(Translations.translate("OutputProducedEveryTurnETC[i18n]: Output produced every turn.")), false);

        costs.addLastChild(Layouts.spacerHeight(8), false);
        costs.addLastChild(new ScrollFrame(characteristicRows, Translations.translate("Characteristics[i18n]: Characteristics")), true);

        // ADVANCEMENT EFFECTS
        World world = host.getWorld();
        // The advancements frame is added only when the world enables advancements; otherwise
        // advancementBar stays null.
        if (world.board.zones.advancementsEnabled) {
            advancementBar = new AdvanceEffectsPanel(host);
            costs.addLastChild(Layouts.spacerHeight(3), false);
            final String title = Translations.translate("Advancements[i18n]: Advancements");
            final Layouts.HorizontalSpannedBox advancementRow = new Layouts.HorizontalSpannedBox(".-.", new Widget[]{
                    new TextBox(androidx.activity.result.ScreenHelpers.appendTranslation("ADV[i18n]: ADV", new StringBuilder(), ": "), 0xFF989898, false),
                    Layouts.spacer(),
                    advancementBar});
            costs.addLastChild(new ScrollFrame(advancementRow, title), false);
        }

        // Added as weighted, so the costs column gets the dialog's spare height, while the
        // description row above and the button below are not weighted.
        column.addLastChild(new Layouts.HorizontalSpannedBox("-..", new Widget[]{
                new TreeView(costs),
                Layouts.spacerWidth(1),
                Layouts.sized(64, 0, Layouts.spacer())}), true);

        // CONSTRUCT
        constructButton = new HighlightWidget(Translations.translate("Construct[i18n]: Construct"), null, true);
        constructButton.listener = new ConfirmAction(this, host, parent);
        // The construct button sits in a 64-high box wrapped by the tutorial overlay for marker40,
        // pointing south.
        column.addLastChild(Layouts.sizedBox(0, 64, Overlays.buildDirected(TutorialScenarios.marker40, constructButton, Direction.SOUTH)), false);

        // Runs while both selection fields are still null, so the dialog starts in its empty
        // state.
        this.updateDisplay();
    }

    @Override
    public final void reset() {
        // Redraws only when something was selected, so repeated resets do no work.
        if (settlement != null || selectedBuilding != null) {
            settlement = null;
            selectedBuilding = null;
            this.updateDisplay();
        }
    }

    public final void updateDisplay() {
        final Unit settlement = this.settlement;
        final AdvanceEffectsPanel advancementBar = this.advancementBar;
        final AmountPanel upkeepBar = this.upkeepBar;
        final TextBox descriptionLabel = this.descriptionLabel;
        final IndexedWrapper previewPanel = this.previewPanel;
        final AmountPanel costBar = this.costBar;
        if (settlement != null) {
            // The dialog's parent field serves here as the game host for world, map and rules
            // lookups.
            final AiHost host = this.parent;
            final World world = host.getWorld();
            this.setTitle(Translations.translate(selectedBuilding.name));
            previewPanel.setChild(host.getMap().getEstateInfo(selectedBuilding).pickBuilding(false));
            descriptionLabel.setText(Translations.translate(selectedBuilding.description));
            // A cost row is shown only when the building's inputs map has that subject. The amount
            // is shown negated, and the bar turns orange (0xFFFF6000) when the required amount is
            // strictly greater than the current stock, and light grey otherwise. Example: an input
            // of 50 with a stock of 30 shows -50 in orange; with a stock of 50 it shows grey.
            if (selectedBuilding.inputs.containsKey(host.getWorld().currency())) {
                costBar.setAmount(-selectedBuilding.getInputAmount(host.getWorld().currency()));
                costBar.setColor(selectedBuilding.getInputAmount(host.getWorld().currency()) > host.getRules().stock(host.getWorld().currency()) ? 0xFFFF6000 : 0xFFD0D0D0);
                costSection.setVisibility(VisibilityState.VISIBLE);
            } else {
                costSection.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            for (int i = 0; i < host.getWorld().getResourceCount(); i++) {
                final Subject item = host.getWorld().getResource(i);
                if (selectedBuilding.inputs.containsKey(item)) {
                    itemCostBars[i].setAmount(-selectedBuilding.getInputAmount(item));
                    itemCostBars[i].setColor(selectedBuilding.getInputAmount(item) > host.getRules().stock(item) ? 0xFFFF6000 : 0xFFD0D0D0);
                    itemCostSections[i].setVisibility(VisibilityState.VISIBLE);
                } else {
                    itemCostSections[i].setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }
            // Upkeep rows follow the same show-or-hide rule, keyed on consumes(), and show the
            // consumption negated. They get no affordability color.
            if (selectedBuilding.consumes(host.getWorld().currency())) {
                upkeepBar.setAmount(-selectedBuilding.getConsumptionAmount(host.getWorld().currency()));
                upkeepSection.setVisibility(VisibilityState.VISIBLE);
            } else {
                upkeepSection.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            for (int i = 0; i < host.getWorld().getResourceCount(); i++) {
                final Subject item = host.getWorld().getResource(i);
                if (selectedBuilding.consumes(item)) {
                    itemUpkeepBars[i].setAmount(-selectedBuilding.getConsumptionAmount(item));
                    itemUpkeepSections[i].setVisibility(VisibilityState.VISIBLE);
                } else {
                    itemUpkeepSections[i].setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }
            if (selectedBuilding.isProducing()) {
                // A null output stands for the currency. The label then names the currency, while
                // setFunds receives null, the same value the currency bars are built with.
                final Subject output = selectedBuilding.output == null ? world.currency() : selectedBuilding.output;
                outputLabel.setText(androidx.activity.result.ScreenHelpers.appendTranslationFormat("OutputX[i18n]: Output {0}",
                        new Object[]{output.toString()}, new StringBuilder(), ": "));
                final Subject outputItem = selectedBuilding.output;
                outputBar.setFunds(outputItem);
                // Production is shown as a positive amount, unlike the negated cost and upkeep
                // amounts.
                outputBar.setAmount(selectedBuilding.production);
                outputSection.setVisibility(VisibilityState.VISIBLE);
            } else {
                outputSection.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            if (advancementBar != null) {
                advancementBar.setStats(selectedBuilding.area);
            }
            // The button state comes only from canAfford against the rules; it does not depend on
            // the per-row colors set above.
            if (selectedBuilding.canAfford(host.getRules())) {
                constructButton.setEnabledState(EnabledState.ENABLED);
            } else {
                constructButton.setEnabledState(EnabledState.DISABLED);
            }
        } else {
            // The empty branch resets only the title, preview, description, the two currency bars
            // and the advancements panel. Row visibility and the resource and output bars keep
            // whatever the last building set.
            setTitle(null);
            previewPanel.setChild(null);
            descriptionLabel.setText(null);
            costBar.setAmount(0);
            upkeepBar.setAmount(0);
            if (advancementBar != null) {
                advancementBar.setStats(null);
            }
        }
    }

    public interface BuildingPanelListener extends BaseDialog.Marker {
    }
}
