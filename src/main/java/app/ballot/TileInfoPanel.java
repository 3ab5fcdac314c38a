/*
 * Shows five label rows for one tile: the town on it with a share or amount, the feature, the
 * terrain name, the surface owner, and the surface elevation and humidity. Each row pairs a dimmed
 * caption with a value label, plus a tooltip widget when not compact, and a toolbar separates the
 * first three rows from the climate and weather rows. setTile fills the value labels and is the
 * only code here that changes them.
 */
package app.ballot;

import app.layout2.WeightedLinearLayout;

import app.ui8.TextBox;

import ui.layout.Orientation;

import app.config.Tile;

/** Tile info panel: resources, terrain, ground, climate and weather of a tile. */
public final class TileInfoPanel extends app.layout2.WeightedLinearLayout {

    public final TextBox animalsLabel;
    public final TextBox terrainLabel;
    public final TextBox groundLabel;
    public final TextBox climateLabel;
    public final TextBox weatherLabel;

    /**
     * This is the tile last passed to setTile, compared by reference to skip repeat calls.
     */
    public Tile tile;

    /**
     * The compact flag passes through to every caption and value label and drops the tooltip
     * widgets.
     */
    public TileInfoPanel(boolean compact) {
        super(Orientation.VERTICAL, 8);

        WeightedLinearLayout residentsRow = app.ui6.Layouts.horizontalBox();
        addLastChild(residentsRow, false);
        residentsRow.addLastChild(
            app.ui6.Layouts.verticalScrollOfWidget(
                new TextBox(markup.Translations.translate("Resources[i18n]: Resources") + ": ",
                    0xff989898, compact)),
            true);
        animalsLabel = new TextBox(compact);
        residentsRow.addLastChild(animalsLabel, false);
        // Non-compact mode ends each row with a tooltip widget that carries the translated
        // explanation.
        if (!compact) {
            residentsRow.addLastChild(
                new app.ui8.TitledInput(markup.Translations.translate(
                    "InfoTileResourcesTooltipETC[i18n]: Animals and resources at the current tile position.")),
                false);
        }

        WeightedLinearLayout terrainRow = app.ui6.Layouts.horizontalBox();
        addLastChild(terrainRow, false);
        terrainRow.addLastChild(
            app.ui6.Layouts.verticalScrollOfWidget(
                new TextBox(markup.Translations.translate("Terrain[i18n]: Terrain") + ": ",
                    0xff989898, compact)),
            true);
        terrainLabel = new TextBox(compact);
        terrainRow.addLastChild(terrainLabel, false);
        if (!compact) {
            terrainRow.addLastChild(
                new app.ui8.TitledInput(markup.Translations.translate(
                    "InfoTileTerrainTooltipETC[i18n]: Terrain type information.")),
                false);
        }

        WeightedLinearLayout groundRow = app.ui6.Layouts.horizontalBox();
        addLastChild(groundRow, false);
        groundRow.addLastChild(
            app.ui6.Layouts.verticalScrollOfWidget(
                new TextBox(markup.Translations.translate("Ground[i18n]: Ground") + ": ",
                    0xff989898, compact)),
            true);
        groundLabel = new TextBox(compact);
        groundRow.addLastChild(groundLabel, false);
        if (!compact) {
            groundRow.addLastChild(
                new app.ui8.TitledInput(markup.Translations.translate(
                    "InfoTileGroundTooltipETC[i18n]: Ground information.")),
                false);
        }

        addLastChild(new app.menu3.ToolBar(Orientation.HORIZONTAL), false);

        WeightedLinearLayout climateRow = app.ui6.Layouts.horizontalBox();
        addLastChild(climateRow, false);
        climateRow.addLastChild(
            app.ui6.Layouts.verticalScrollOfWidget(
                new TextBox(markup.Translations.translate("Climate[i18n]: Climate") + ": ",
                    0xff989898, compact)),
            true);
        climateLabel = new TextBox(compact);
        climateRow.addLastChild(climateLabel, false);
        if (!compact) {
            climateRow.addLastChild(
                new app.ui8.TitledInput(markup.Translations.translate(
                    "InfoTileClimateTooltipExtendedETC[i18n]: The climate zone for the location. The climate zone defines temperature and groundwater levels throughout the year.")),
                false);
        }

        WeightedLinearLayout weatherRow = app.ui6.Layouts.horizontalBox();
        addLastChild(weatherRow, false);
        weatherRow.addLastChild(
            app.ui6.Layouts.verticalScrollOfWidget(
                new TextBox(markup.Translations.translate("Weather[i18n]: Weather") + ": ",
                    0xff989898, compact)),
            true);
        weatherLabel = new TextBox(compact);
        weatherRow.addLastChild(weatherLabel, false);
        if (!compact) {
            weatherRow.addLastChild(
                new app.ui8.TitledInput(markup.Translations.translate(
                    "InfoTileWeatherTooltipExtendedETC[i18n]: The current temperature and groundwater levels for the location. Tiles with low groundwater levels are not very suited for building farms.")),
                false);
        }

        // Because the tile field starts null, this call hits the early return, so the value labels
        // keep whatever text their TextBox constructor gave them.
        setTile(null);
    }

    public final void setTile(Tile tile) {
        // Setting the same tile again does nothing, so labels are not refreshed for a tile whose
        // contents changed in place.
        if (tile == this.tile) {
            return;
        } else {
            this.tile = tile;
        }
        // Passing null stores null but leaves the previous tile's text in every label.
        if (tile != null) {
            if (this.tile.hasTown()) {
                String townName = this.tile.town.toString();
                // The suffix is added only when the town info count is positive, which also keeps
                // the percentage from dividing by zero.
                if (this.tile.getTownInfo().count > 0) {
                    if (this.tile.getTownInfo().marked) {
                        // A marked town shows its own count as a whole percentage of the info
                        // count, so 30 of 120 gives 25%.
                        townName = new StringBuilder(townName)
                            .append(" (")
                            .append(this.tile.town.count * 100 / this.tile.getTownInfo().count)
                            .append("%)").toString();
                    } else {
                        // An unmarked town shows a translated Amount suffix with the raw count
                        // instead.
                        String amount = markup.Translations.translateFormat(
                            "AmountX[i18n]: Amount: {0}", this.tile.town.count);
                        townName = new StringBuilder(townName)
                            .append(" (").append(amount).append(")").toString();
                    }
                }
                animalsLabel.setText(townName);
            } else {
                // A tile without a town shows the translated word for none.
                animalsLabel.setText(markup.Translations.translate("none[i18n]: none"));
            }

            if (this.tile.hasFeature()) {
                // The feature display name serves as a translation key, and a tile with no feature
                // reads as normal.
                String feature = markup.Translations.translate(this.tile.feature.displayName);
                terrainLabel.setText(feature);
            } else {
                String normalTerrain = markup.Translations.translate("normal[i18n]: normal");
                terrainLabel.setText(normalTerrain);
            }

            // The ground row shows the terrain display name, also run through translation.
            String groundType = markup.Translations.translate(this.tile.terrain.displayName);
            groundLabel.setText(groundType);

            // The climate row shows the surface owner's toString without translation.
            String climate = this.tile.surface.owner.toString();
            climateLabel.setText(climate);

            // The weather row gives elevation through the degree formatter, then humidity through
            // the percent formatter in parentheses: the same two fields the temperature and
            // groundwater panels average.
            String weather = app.format.SuffixFormatter.DEGREE.formatWhole(this.tile.surface.elevation)
                + " ("
                + app.format.SuffixFormatter.PERCENT.formatWhole(this.tile.surface.humidity)
                + ")";
            weatherLabel.setText(weather);
        }
    }
}
