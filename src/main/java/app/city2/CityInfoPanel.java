/*
 * Displays population, happiness, turns of possession and remaining pillage for one city as a
 * vertical stack of label and value rows. The constructor builds the four rows once and keeps the
 * value boxes in fields. The detailed flag is handed to every text box, and when it is set the
 * tooltip at the end of each row is left out. updateCity then writes one city's values into those
 * boxes and shows the pillage row only while the city is in unrest.
 */
package app.city2;

import app.city.City;
import app.format.SuffixFormatter;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import ui.layout.Orientation;
import app.ui6.Layouts;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui9.VisibilityState;

public final class CityInfoPanel extends WeightedLinearLayout {
    public final TextBox happinessValue;

    public final TextBox possessionValue;
    public final TextBox populationValue;
    public final WeightedLinearLayout pillageRow;
    public final TextBox pillageValue;

    /**
     * City last passed to updateCity, compared by identity to skip repeated refreshes.
     */
    public City cityData;

    /**
     * With detailed set, no tooltip inputs are added, so each row holds only its label, spacer and
     * value.
     */
    public CityInfoPanel(boolean detailed) {
        super(Orientation.VERTICAL);

        {
            // Every row follows the same order: translated label, spacer added with the flag set,
            // value box, and the optional tooltip.
            WeightedLinearLayout row = Layouts.horizontalBox();
            addLastChild(row, false);
            {
                row.addLastChild(new TextBox(Translations.translate("Population[i18n]: Population") + ": ", -6776680, detailed), false);

                row.addLastChild(Layouts.spacer(), true);

                populationValue = new TextBox(detailed);
                row.addLastChild(populationValue, false);

                if (!detailed)
                    row.addLastChild(new TitledInput(Translations.translate("ResidentsTooltipETC[i18n]: The population residing at the given location.")), false);
            }
        }
        {
            WeightedLinearLayout row = Layouts.horizontalBox();
            addLastChild(row, false);
            {
                row.addLastChild(new TextBox(Translations.translate("Happiness[i18n]: Happiness") + ": ", -6776680, detailed), false);

                row.addLastChild(Layouts.spacer(), true);

                happinessValue = new TextBox(detailed);
                row.addLastChild(happinessValue, false);

                if (!detailed)
                    row.addLastChild(new TitledInput(Translations.translate("HappinessTooltipETC[i18n]: The population happiness at the given location.")), false);
            }
        }
        {
            WeightedLinearLayout row = Layouts.horizontalBox();
            addLastChild(row, false);

            row.addLastChild(new TextBox(Translations.translate("Possession[i18n]: Possession") + ": ", -6776680, detailed), false);

            row.addLastChild(Layouts.spacer(), true);

            possessionValue = new TextBox(detailed);
            row.addLastChild(possessionValue, false);

            if (!detailed)
                row.addLastChild(new TitledInput(Translations.translate("PossessionTooltipETC[i18n]: The number of turns the settlement belongs to the same owner.")), false);
        }
        {
            // Kept in a field, unlike the other rows, because updateCity toggles its visibility.
            pillageRow = Layouts.horizontalBox();
            addLastChild(pillageRow, false);

            {
                pillageRow.addLastChild(new TextBox(Translations.translate("PillageRemaining[i18n]: Pillage Remaining") + ": ", -6776680, detailed), false);

                pillageRow.addLastChild(Layouts.spacer(), true);

                // Unlike the other value boxes, this one is built from an int argument rather than
                // the detailed flag.
                pillageValue = new TextBox(-40960);
                pillageRow.addLastChild(pillageValue, false);

                if (!detailed)
                    pillageRow.addLastChild(new TitledInput(Translations.translate("PillageActiveTooltipETC[i18n]: The duration for which no output is produced due to pillaging.")), false);
            }
        }

        // cityData is still null here, so this call returns immediately and every row keeps its
        // initial visibility.
        updateCity(null);
    }

    /**
     * Refreshes only when a different City instance is passed, so changes to a city that is
     * already shown appear only after another city or null has been passed in between. A null city
     * clears the cache and leaves the boxes unchanged.
     */
    public final void updateCity(City city) {
        if (city == cityData)
            return;
        cityData = city;
        if (city == null)
            return;

        {
            // While the city is in unrest, its unrest count is shown as a number of turns.
            // Otherwise the row is hidden and its box keeps the old text.
            if (city.isUnrest()) {
                pillageValue.setText(Translations.translateFormat("Xturns[i18n]: {0} turns", cityData.unrest));

                pillageRow.setVisibility(VisibilityState.VISIBLE);
            } else {
                pillageRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }

        {
            // Share count formatted by City.formatCount, the same formatter BuildCostPanel uses
            // for its people value.
            final String population = City.formatCount(cityData.share);

            populationValue.setText(population);
        }
        {
            // Happiness is shown as a whole percent.
            final String happiness = SuffixFormatter.PERCENT.formatWhole(cityData.happiness);

            happinessValue.setText(happiness);
        }
        {
            // The turn count comes from the owner record of the city's target.
            final String possession = Translations.translateFormat("Xturns[i18n]: {0} turns", cityData.target.own.turns);

            possessionValue.setText(possession);
        }
    }
}
