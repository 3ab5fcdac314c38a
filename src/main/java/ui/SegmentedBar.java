/*
 * A split stack layout that paints a faint white backdrop, halved with a gap when split, and then
 * paints its contents over it.
 */
package ui;

import app.scroll.SplitStackLayout;
import app.graphics.Canvas;

public final class SegmentedBar extends SplitStackLayout {
    public SegmentedBar(SplitStackLayout.MinSizeCondition cond) {
        super(16, cond);
    }
    @Override
    public final void paint(Canvas c) {
        int w = width;
        int h = height;
        // Translucent background; when split, two halves with a 2px gap between them.
        if (isSplitActive()) {
            w -= 2;
            // For width 101 the halves are 49 pixels wide, starting at 0 and 51, so an odd width
            // leaves the rightmost pixel bare.
            int half = w / 2;
            c.fillRect(0.0f, 0.0f, (float) half, (float) h, 0x10FFFFFF);
            c.fillRect((float) (half + 2), 0.0f, (float) half, (float) h, 0x10FFFFFF);
        } else {
            c.fillRect(0.0f, 0.0f, (float) w, (float) h, 0x10FFFFFF);
        }
        super.paint(c);
    }
}
