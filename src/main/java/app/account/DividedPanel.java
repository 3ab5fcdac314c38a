/*
 * Wraps a placement centred on both axes and draws two horizontal separator lines across its
 * region before drawing the wrapped content.
 */
package app.account;

import app.decor.AlignedWrapper;
import app.decor.Placement;
import graphics.Canvas2;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

public final class DividedPanel extends AlignedWrapper {
    public DividedPanel(Placement placement) {
        super(placement, HorizontalPlacement.CENTER, VerticalPlacement.MIDDLE);
    }

    // Light line along the top edge, dark line along the bottom edge.
    @Override
    public void drawRegion(Canvas2 view, int x, int y, int w, int h, long ms) {
        final int left = x;
        final int top = y;
        final int right = x + w;
        // The last pixel row inside the region; for example, y 10 and h 20 put the bottom line on
        // row 29.
        int bottom = y + h - 1;
        view.drawLine(left, top, right, top, 0x30FFFFFF);
        view.drawLine(left, bottom, right, bottom + 0, 0x60000000);
        // Drawn after the lines, so the wrapped content paints over them where they overlap.
        super.drawRegion(view, x, y, w, h, ms);
    }
}
