/*
 * Builds a colour legend: vertical lists of 16x16 swatches, each beside a grey text label. With
 * initialize set, the constructor adds five fixed entries for terrain and feature names in its own
 * column. addEntry appends to a separate column created on first use, so both columns can sit side
 * by side.
 */
package app.ballot;

import app.layout2.WeightedLinearLayout;

import app.ui8.TextBox;

import ui.layout.Orientation;

import app.config.Tile;

import app.widget2.ContainerWidget;

/** The tile-type color swatch legend (water, earth, hill, rock/fire, river). */
public final class TileTypeLegend extends app.layout2.WeightedLinearLayout {

    public WeightedLinearLayout container;

    public TileTypeLegend(boolean initialize) {
        super(Orientation.HORIZONTAL);

        if (initialize) {
            WeightedLinearLayout rows = app.ui6.Layouts.verticalBox();
            addLastChild(rows, true);

            addLegendEntry(rows, 0xff8eaeb4, Tile.Terrain.WATER.toString());
            // Two enum names joined by a slash share one swatch.
            addLegendEntry(rows, 0xff77746b, Tile.Terrain.EARTH_PLAIN + "/" + Tile.Terrain.EARTH_GRASS);
            addLegendEntry(rows, 0xff67655d, Tile.Feature.BLOCK_HILL.toString());
            addLegendEntry(rows, 0xff5b5952, Tile.Feature.BLOCK_ROCK + "/" + Tile.Feature.BLOCK_FIRE);
            addLegendEntry(rows, 0xff4f5b6b, Tile.Feature.RIVER.toString());
        }
    }

    public static void addLegendEntry(WeightedLinearLayout container, int color, String label) {
        ContainerWidget swatch = app.ui6.Layouts.alignLeft(new app.layout2.ComponentWrapper(
            new app.decor.SizedWrapper(16, 16, new app.decor.ColorFill(color))));

        container.addLastChild(
            new app.ui6.Layouts.HorizontalSpannedBox("...",
                swatch,
                app.ui6.Layouts.spacerWidth(5),
                new TextBox(label, 0xff989898, false)),
            false);

        // A 1-high spacer after each entry separates consecutive swatches.
        container.addLastChild(app.ui6.Layouts.spacerHeight(1), false);
    }

    public final void addEntry(int color, String label) {
        // The column is created on the first addEntry call and reused afterwards; the preset rows
        // from the constructor live in a different column.
        if (container == null) {
            container = app.ui6.Layouts.verticalBox();
            addLastChild(container, true);
        }
        addLegendEntry(container, color, label);
    }
}
