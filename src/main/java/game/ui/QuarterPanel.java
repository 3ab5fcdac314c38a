/*
 * Deprecated dropdown whose label takes its state images from quarter-width vertical columns of a
 * single resource image. It has seven placements over columns 0, 0, 1, 1, 2, 2 and 3, so the last
 * state uses the rightmost quarter. The caller supplies the dropdown's own placement.
 */
package game.ui;

import app.font.StyleParser;
import app.advice.LabelWidget;
import app.decor.Placement;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.resource.Resources;

@Deprecated
public final class QuarterPanel extends Dropdown {

    public QuarterPanel(Resources resources, Placement placement) {
        super(buildLabel(resources, placement), null, placement);
    }

    private static LabelWidget buildLabel(Resources resources, Placement placement) {
        // Example: a 400 x 32 image gives columns 100 wide and 32 tall. The state placements start
        // at x 0, 0, 100, 100, 200, 200 and 300, and the style bounds are 100 x 32.
        int columnWidth = resources.getWidth() / 4, columnHeight = resources.getHeight();
        LabelWidget.Style s = new LabelWidget.Style(
                Insets.of(0, 0, 0, 0), Bounds2.of(columnWidth, columnHeight),
                Gap.of(0),
                ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
                ((StyleParser) UiProvider.Holder.instance).getSmallCapSize(), ((StyleParser) UiProvider.Holder.instance).getSmallCapSize(),
                Alignment.TEXT_L_VIEW_L,
                -16777216, Offset.of(0, 0), new Placement(columnWidth * 0, 0, columnWidth, columnHeight, resources),
                -16777216, Offset.of(0, 0), new Placement(columnWidth * 0, 0, columnWidth, columnHeight, resources),
                -16777216, Offset.of(0, 0), new Placement(columnWidth * 1, 0, columnWidth, columnHeight, resources),
                -16777216, Offset.of(0, 0), new Placement(columnWidth * 1, 0, columnWidth, columnHeight, resources),
                -16777216, Offset.of(0, 0), new Placement(columnWidth * 2, 0, columnWidth, columnHeight, resources),
                -16777216, Offset.of(0, 0), new Placement(columnWidth * 2, 0, columnWidth, columnHeight, resources),
                -16777216, Offset.of(0, 0), new Placement(columnWidth * 3, 0, columnWidth, columnHeight, resources)
        );
        return new LabelWidget(s);
    }
}
