/*
 * Builds a horizontal dock with a header column and a fixed 150-wide scroll frame that holds a
 * vertical legend body. The header column puts the caller's header button above a pair of vertical
 * gradient strips. Legends are appended to the body through setTileTypes, which the constructor
 * also calls once when the default tile-type legend is requested.
 */
package app.ballot;

import app.layout2.WeightedLinearLayout;

import ui.layout.Orientation;

import app.widget2.ContainerWidget;

/** Legend dock: a header with gradient edges beside a scrollable legend column. */
public final class LegendPanel extends app.layout2.WeightedLinearLayout {

    public final WeightedLinearLayout legendBody;

    public LegendPanel(app.scroll.InsetLayout headerButton, boolean withDefaultLegend) {
        super(Orientation.HORIZONTAL, 2);

        ContainerWidget header = new app.ui6.Layouts.VerticalSpannedBox("..-",
            headerButton,
            app.ui6.Layouts.spacerHeight(2),
            new app.ui6.Layouts.HorizontalSpannedBox(".-.",
                app.ui6.Layouts.sizedBox(2, 0, new app.layout2.ComponentWrapper(
                    new app.decor.GradientFill(Orientation.VERTICAL, 0xfffd7b00, 0xfd7b00))),
                app.ui6.Layouts.spacer(),
                app.ui6.Layouts.sizedBox(2, 0, new app.layout2.ComponentWrapper(
                    new app.decor.GradientFill(Orientation.VERTICAL, 0xfffd7b00, 0xfd7b00)))));

        addLastChild(app.ui6.Layouts.withPadding4(0, 1, 8, 1, header), true);

        legendBody = new WeightedLinearLayout(Orientation.VERTICAL, 16);
        // The legend body starts with a 4-high spacer, so every legend added later follows it.
        legendBody.addLastChild(app.ui6.Layouts.spacerHeight(4), false);
        addLastChild(app.ui6.Layouts.sizedBox(150, 0, new app.ui8.ScrollFrame(legendBody,
            markup.Translations.translate("Legend[i18n]: Legend"))), false);

        if (withDefaultLegend) {
            TileTypeLegend legend = new TileTypeLegend(true);
            setTileTypes(legend);
        }
    }

    /**
     * Each call appends another 150-wide legend below the earlier ones and nothing is removed, so
     * repeated calls stack legends.
     */
    public final void setTileTypes(TileTypeLegend legend) {
        app.layout2.MinSizeBox sized = app.ui6.Layouts.sizedBox(150, 0, legend);
        legendBody.addLastChild(sized, false);
    }
}
