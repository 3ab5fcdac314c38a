/*
 * Asks whether to upgrade a unit and shows what the upgrade costs and what it adds to output. The
 * constructor builds the widget tree once: a prompt, a scrollable effect section and a pair of
 * Upgrade and Cancel buttons. The effect section holds one cost row for the world's selected
 * subject, one cost row per matter index and an output row. setTarget then fills that tree for a
 * given unit, hiding rows with no cost, marking costs above what the parent's rules hold and
 * disabling Upgrade when any cost is too high. Both buttons close the dialog before calling the
 * EnhanceListener.
 */
package ui;

import ai.AiHost;
import app.city.Enhancement;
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
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import markup.Translations;
import unit.Unit;
import app.largeness.Largeness;

public final class EnhanceDialog extends BaseDialog {
    public final TextBox infoText;
    public final app.ui8.ScrollFrame effectSection;
    public final WeightedLinearLayout costRow;
    public final AmountPanel totalCostBar;
    /**
     * Both arrays are indexed by matter index and sized once from getMaxMatterIndex at
     * construction. setTarget indexes them by the current count, so that count must not grow
     * afterwards.
     */
    public final WeightedLinearLayout[] costRows;
    public final AmountPanel[] costBars;
    public final BoundedCounter outputBar;
    public final HighlightWidget upgradeButton;

    /**
     * Unit currently described, handed to EnhanceListener.enhance when Upgrade is pressed.
     */
    public Unit target;

    /**
     * Receives the unit to upgrade; onCancel comes from Marker.
     */
    public interface EnhanceListener extends Marker {
        void enhance(Unit unit);
    }

    public EnhanceDialog(AiHost game, final EnhanceListener listener) {
        super(game, listener, Translations.translate("Enhance[i18n]: Enhance"));
        final WeightedLinearLayout mainLayout = Layouts.verticalBox();
        setContent(mainLayout);

        final WeightedLinearLayout topLayout = Layouts.verticalBox();
        mainLayout.addLastChild(new TreeView(topLayout), true);

        infoText = new TextBox();
        topLayout.addLastChild(infoText, true);

        final WeightedLinearLayout primaryScrollArea = Layouts.verticalBox();
        effectSection = new app.ui8.ScrollFrame(primaryScrollArea,
            Translations.translate("EffectAndExpenses[i18n]: Effect & Expenses"));
        topLayout.addLastChild(effectSection, false);

        // This first cost row stands for the world's selected subject, which setTarget checks
        // against the rules' health value rather than a stock.
        final Subject unit = game.getWorld().getSelection();
        costRow = Layouts.horizontalBox();
        primaryScrollArea.addLastChild(costRow, false);
        costRow.addLastChild(new TextBox(
            Translations.translateFormat("CostX[i18n]: Cost {0}", unit.toString()) + ": ",
            -6776680, false), false);
        costRow.addLastChild(Layouts.spacer(), true);
        totalCostBar = new AmountPanel(game, null, false);
        costRow.addLastChild(totalCostBar, false);
        costRow.addLastChild(new TitledInput(Translations.translate(
            "MonetaryCostETC[i18n]: The monetary cost.")), false);

        costRows = new WeightedLinearLayout[game.getWorld().getMaxMatterIndex()];
        costBars = new AmountPanel[game.getWorld().getMaxMatterIndex()];
        // Each matter gets a label, spacer, amount bar and help text in matter-index order, so
        // costRows[i] and costBars[i] match getMatterAt(i).
        for (int i = 0; i < game.getWorld().getMaxMatterIndex(); i++) {
            final Subject s = game.getWorld().getMatterAt(i);
            costRows[i] = Layouts.horizontalBox();
            primaryScrollArea.addLastChild(costRows[i], false);
            costRows[i].addLastChild(new TextBox(
                Translations.translateFormat("CostX[i18n]: Cost {0}", s.toString()) + ": ",
                -6776680, false), false);
            costRows[i].addLastChild(Layouts.spacer(), true);
            costBars[i] = new AmountPanel(game, s, false);
            costRows[i].addLastChild(costBars[i], false);
            costRows[i].addLastChild(new TitledInput(Translations.translateFormat(
                "NeededXTooltipETC[i18n]: {0} required.", s.toString())), false);
        }

        final WeightedLinearLayout outputRow = Layouts.horizontalBox();
        primaryScrollArea.addLastChild(outputRow, false);
        outputRow.addLastChild(new TextBox(Translations.translate(
            "Output[i18n]: Output") + ": ", -6776680, false), false);
        outputRow.addLastChild(Layouts.spacer(), true);
        outputBar = new BoundedCounter();
        outputRow.addLastChild(outputBar, false);
        outputRow.addLastChild(new TitledInput(Translations.translate(
            "OutputEffectETC[i18n]: Increased production relative to the base value.")), false);

        final WeightedLinearLayout bottomLayout = Layouts.horizontalBox();
        mainLayout.addLastChild(bottomLayout, false);

        final String upgradeLabel = Translations.translate("Upgrade[i18n]: Upgrade");
        upgradeButton = new HighlightWidget(upgradeLabel, null, true);
        // Dismisses the tutorial flag, closes the dialog, then hands the current target to the
        // listener. The target is still null if setTarget was never given a unit.
        upgradeButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                Overlays.dismissOne(TutorialScenarios.flag116, null);
                EnhanceDialog.this.close();
                listener.enhance(target);
            }
        };

        // The upgrade button is added inside the layer that Overlays.buildNorth returns for a
        // tutorial marker, not added to the row directly.
        final ContainerWidget upgradeLayer = Overlays.buildNorth(
            TutorialScenarios.marker23, upgradeButton, 0, 0);
        bottomLayout.addLastChild(upgradeLayer, true);

        final String cancelLabel = Translations.translate("Cancel[i18n]: Cancel");
        final Dropdown cancelButton = new HighlightWidget(cancelLabel);
        // Cancel shares the tutorial dismissal and the close, but reports onCancel and never reads
        // the target.
        cancelButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                Overlays.dismissOne(TutorialScenarios.flag116, null);
                EnhanceDialog.this.close();
                listener.onCancel();
            }
        };

        bottomLayout.addLastChild(cancelButton, true);
        setTarget(null);
    }

    /**
     * Refills the effect section for a unit, or hides it for null. The check is by identity, so
     * passing the same unit again does nothing, and that unit's costs are recomputed only after
     * another target has been set in between.
     */
    public void setTarget(Unit target) {
        if (target == this.target) {
            return;
        }

        this.target = target;
        final boolean hasTarget = target != null;
        final ContainerBase scrollWrapper = effectSection;
        final TextBox textDisplay = infoText;

        if (hasTarget) {
            // Starts true; any visible cost above what is available turns it false and disables
            // Upgrade.
            boolean canAfford = true;
            textDisplay.setText(Translations.translateFormat(
                "UpgradeX[i18n]: Upgrade the {0}?", this.target.def.toString()));

            // Only a positive bonus shows this row; zero or a negative bonus hides it with
            // INVISIBLE_GONE. The amount is passed negated.
            if (this.target.out.getBonus(parent.getWorld().getSelection()) > 0) {
                costRow.setVisibility(VisibilityState.VISIBLE);
                totalCostBar.setAmount(-this.target.out.getBonus(parent.getWorld().getSelection()));
                // The comparison is strictly greater: a cost of 40 against health 40 is affordable
                // and gets the second color, while 41 gets the first color and blocks the upgrade.
                if (this.target.out.getBonus(parent.getWorld().getSelection())
                        > parent.getRules().health) {
                    totalCostBar.setColor(-40960);
                    canAfford = false;
                } else {
                    totalCostBar.setColor(-3092272);
                }
            } else {
                costRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }

            // Same check for each matter, against the rules' stock of that matter instead of
            // health.
            for (int i = 0; i < parent.getWorld().getMaxMatterIndex(); i++) {
                final Subject s = parent.getWorld().getMatterAt(i);
                if (this.target.out.getBonus(s) > 0) {
                    costRows[i].setVisibility(VisibilityState.VISIBLE);
                    costBars[i].setAmount(-this.target.out.getBonus(s));
                    if (this.target.out.getBonus(s) > parent.getRules().getStock(s)) {
                        costBars[i].setColor(-40960);
                        canAfford = false;
                    } else {
                        costBars[i].setColor(-3092272);
                    }
                } else {
                    costRows[i].setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }

            if (canAfford) {
                upgradeButton.setEnabledState(EnabledState.ENABLED);
            } else {
                upgradeButton.setEnabledState(EnabledState.DISABLED);
            }

            // Output in percent of the base value: 100 plus the level's bonus
            final Enhancement.EnhancementInfo table = this.target.outBlueprint;
            // Example: at a level with ordinal 1 and bonusPercents[0] = 20, this is 120. If next()
            // has ordinal 2 and bonusPercents[1] = 50, creditAfter is 150 and the bar shows 30. A
            // BASE level counts as 100.
            final int creditBefore = this.target.out.level == Largeness.BASE
                ? 100 : table.bonusPercents[this.target.out.level.ordinal() - 1] + 100;
            final Largeness nextLevel = this.target.out.level.next();
            // If next() yields BASE, creditAfter is 100, so the bar shows 100 minus creditBefore.
            final int creditAfter = nextLevel != Largeness.BASE
                ? 100 + this.target.outBlueprint.bonusPercents[nextLevel.ordinal() - 1] : 100;
            outputBar.setValue(creditAfter - creditBefore);
            scrollWrapper.setVisibility(VisibilityState.VISIBLE);
        } else {
            // The cost rows and the button state from the previous target are left as they were;
            // they are refilled on the next non-null target.
            textDisplay.setText(null);
            scrollWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
    }

    @Override
    public void reset() {
        // Clears the target through setTarget, which does nothing when no target is set.
        setTarget(null);
    }

    @Override
    public void onSubmit() {
        // Submitting goes through the Upgrade button's click, the same path as pressing it.
        upgradeButton.click();
    }
}
