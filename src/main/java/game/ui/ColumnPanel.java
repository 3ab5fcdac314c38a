/*
 * Builds a deprecated dropdown whose label draws each state from one of equal-width vertical
 * columns of a single resource image, each column a fifth of the image width and its full height.
 * The label style gives seven placements, one per state, over columns 0, 0, 1, 1, 2, 2 and 3. The
 * one-argument constructor puts the dropdown's own placement in the fifth column. setContent then
 * swaps a render surface in for all state icons and the corner icon.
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
import app.image.RenderSurface;
import app.resource.Resources;

@Deprecated
public class ColumnPanel extends Dropdown {

    public ColumnPanel(Resources resources) {
        // Example: a 500 x 40 image gives a placement at x 400, 100 wide and 40 tall. That is the
        // column the label placements never use. The expression 4 * width / 5 rounds once, so it
        // can differ by a pixel from four times width / 5.
        this(resources, new Placement(4 * resources.getWidth() / 5, 0, resources.getWidth() / 5, resources.getHeight(), resources));
    }

    public ColumnPanel(Resources resources, Placement placement) {
        super(buildLabel(resources, placement), null, placement);
    }

    /**
     * Puts the surface in every state icon and in the corner icon, as the placement given to the
     * constructor is put.
     */
    public final void setContent(RenderSurface content) {
        setAllIcons(content);
        setCornerIcon(content);
    }

    private static LabelWidget buildLabel(Resources resources, Placement placement) {
        int columnWidth = resources.getWidth() / 5, columnHeight = resources.getHeight();
        // With columnWidth 100, the state placements start at x 0, 0, 100, 100, 200, 200 and 300.
        // Each is one column wide and spans the image's full height. The style's bounds are
        // likewise one column by the full height.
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
