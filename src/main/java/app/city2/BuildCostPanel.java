/*
 * Shows the build cost of a selected action as a vertical stack of rows: a cash row, one row per
 * matter type in the world, and a people row. The constructor builds every row once and keeps the
 * value widgets in fields, sizing the matter rows from the world's matter count. updateCost then
 * writes the amounts into those widgets and hides each row whose amount is not positive. An amount
 * is tinted 0xffff6000 when it exceeds what is available, otherwise 0xffd0d0d0.
 */
package app.city2;

import app.city.ActionRule;
import app.city.City;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import app.save.World;
import ui.layout.Orientation;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui9.VisibilityState;
import app.usage.Subject;
import app.game4.GameView;
import unit.Unit;
import app.config.Tile;
import ai.AiHost;

public final class BuildCostPanel extends WeightedLinearLayout {
    public final AmountPanel cashCostBar;

    public final WeightedLinearLayout costRow;
    public final WeightedLinearLayout[] itemRows;
    public final AmountPanel[] itemBars;
    public final AiHost aiHost;
    public final WeightedLinearLayout peopleRow;
    public final TextBox peopleValue;
    /**
     * Last condition and tile passed to updateCost; both are compared by identity to skip repeated
     * refreshes.
     */
    public ActionRule.Condition selectedCost;
    public Tile selectedOwner;

    public BuildCostPanel(AiHost host) {
        super(Orientation.VERTICAL);

        aiHost = host;
        World world = host.getWorld();
        final Subject subject = world.getSelection();
        {
            costRow = Layouts.horizontalBox();
            addLastChild(costRow, false);
            {
                // The label uses the selection subject captured at construction, while updateCost
                // reads the world's selection again on every refresh.
                costRow.addLastChild(new TextBox(Translations.translateFormat("CostX[i18n]: Cost {0}", subject.toString()) + ": ", -6776680, false), false);

                costRow.addLastChild(Layouts.spacer(), true);

                cashCostBar = new AmountPanel(host, null, false);

                costRow.addLastChild(cashCostBar, false);

                costRow.addLastChild(new TitledInput(Translations.translate("CostTooltipCashETC[i18n]: The monetary cost to build the entity.")), false);
            }
        }
        // itemRows and itemBars share this matter index, and updateCost loops over the world's
        // count again, so that count must not grow after construction or the loop would index past
        // the arrays.
        final int length = host.getWorld().getMaxMatterIndex();
        {
            itemRows = new WeightedLinearLayout[length];

            itemBars = new AmountPanel[length];
        }
        {
            for (int z = 0; z < length; z++) {
                final Subject zSubst = host.getWorld().getMatterAt(z);
                itemRows[z] = Layouts.horizontalBox();
                addLastChild(itemRows[z], false);
                {
                    itemRows[z].addLastChild(new TextBox(Translations.translateFormat("CostX[i18n]: Cost {0}", zSubst.toString()) + ": ", -6776680, false), false);

                    itemRows[z].addLastChild(Layouts.spacer(), true);

                    itemBars[z] = new AmountPanel(host, zSubst, false);

                    itemRows[z].addLastChild(itemBars[z], false);

                    itemRows[z].addLastChild(new TitledInput(Translations.translateFormat("CostTooltipItemXETC[i18n]: The amount of {0} needed to build the entity.", zSubst.toString())), false);
                }
            }
        }
        {
            peopleRow = Layouts.horizontalBox();
            addLastChild(peopleRow, false);
            {
                peopleRow.addLastChild(new TextBox(Translations.translate("PeopleNeeded[i18n]: People Needed") + ": ", -6776680, false), false);

                peopleRow.addLastChild(Layouts.spacer(), true);

                peopleValue = new TextBox(false);

                peopleRow.addLastChild(peopleValue, false);

                peopleRow.addLastChild(new TitledInput(Translations.translate("ResidentsNeededTooltipETC[i18n]: The number of people needed to build the entity.")), false);
            }
        }
        // Both cached fields are still null here, so this call returns at the first check and the
        // rows keep their initial visibility.
        updateCost(null, null);
    }

    /**
     * Repaints only when the condition or the owner is a different instance from the cached one,
     * so passing the same condition again after changing it in place shows nothing new. A null
     * cost is cached, but the rows keep what they last showed.
     */
    public final void updateCost(ActionRule.Condition cost, Tile owner) {
        if (cost == selectedCost && owner == selectedOwner)
            return;
        selectedCost = cost;
        selectedOwner = owner;
        if (cost == null)
            return;

        final GameView fc = aiHost;

        {
            // Only a positive cash amount for the current selection shows the cash row.
            if (selectedCost.amountOf(((World) fc.getWorld()).getSelection()) > 0) {
                // Negated so the bar shows a spend: a cost of 50 is set as -50.
                final int value = -selectedCost.amountOf(((World) fc.getWorld()).getSelection());

                cashCostBar.setAmount(value);

                // The cost is compared to the rules' health value, e.g. a cost of 50 against 40
                // gives 0xffff6000, and against 60 gives 0xffd0d0d0.
                cashCostBar.setColor(
                        (selectedCost.amountOf(((World) fc.getWorld()).getSelection()) > fc.getRules().health)
                        ? 0xffff6000
                        : 0xffd0d0d0
                );
                costRow.setVisibility(VisibilityState.VISIBLE);
            } else {
                costRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }
        {
            final int length = ((World) fc.getWorld()).getMaxMatterIndex();

            // Same index as in the constructor, so row i and bar i belong to the matter at index
            // i.
            for (int i = 0; i < length; i++) {
                final Subject subst = ((World) fc.getWorld()).getMatterAt(i);

                if (selectedCost.amountOf(subst) > 0) {
                    itemBars[i].setAmount(-selectedCost.amountOf(subst));

                    // Here the limit is the rules' per-matter health value rather than the single
                    // value used for cash.
                    itemBars[i].setColor(
                            (selectedCost.amountOf(subst) > fc.getRules().getHealth(subst))
                            ? 0xffff6000 : 0xffd0d0d0
                    );

                    itemRows[i].setVisibility(VisibilityState.VISIBLE);
                } else {
                    itemRows[i].setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }
        }
        {
            final int people = selectedCost.minCount;

            // The row shows when minCount times four is positive, e.g. minCount 3 gives 12.
            if (people * 4 > 0) {
                final String text = City.formatCount(people);

                peopleValue.setText(text);

                // owner must be non-null whenever the people row is shown, since it is used here.
                // The dominant slot's civ share is the available count, and no slot counts as
                // zero.
                final Unit unit = selectedOwner.findDominantSlot((World) fc.getWorld());
                final int available;

                if (unit != null)
                    available = unit.civ.share;
                else
                    available = 0;

                // The quadrupled count is compared to that share: minCount 3 gives 12, so a share
                // of 10 tints the value 0xffff6000 and a share of 12 leaves it 0xffd0d0d0.
                peopleValue.setColor((people * 4 > available)
                                ? 0xffff6000
                                : 0xffd0d0d0
                );
                peopleRow.setVisibility(VisibilityState.VISIBLE);
            } else {
                peopleRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }
    }
}
