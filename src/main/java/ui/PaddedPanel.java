/*
 * Vertical box built with 16, which paints one filled rectangle before its children.
 */
package ui;

import app.graphics.Canvas;
import app.ui6.Layouts;

// === PADDED PANEL ===
public final class PaddedPanel extends Layouts.VerticalSpannedBox {
    public PaddedPanel() {
        super(16);
    }

    @Override
    public final void paint(Canvas canvas) {
        int n = this.height;
        // Filled before super.paint, so children draw over it; its extent follows the height, so
        // height 100 passes 92.
        canvas.fillRect(30, 8.0f, 30, n - 8, -1);
        super.paint(canvas);
    }
}
