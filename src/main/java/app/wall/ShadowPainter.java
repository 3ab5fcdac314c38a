/*
 * Wraps a horizontal box in padding and paints a translucent rectangle behind it as a shadow.
 */
package app.wall;

import app.layout2.PaddedBox;

import app.ui6.Layouts.HorizontalSpannedBox;

import app.graphics.Canvas;

/**
 * Shadowed decoration.
 */
public final class ShadowPainter extends PaddedBox {
    public ShadowPainter(HorizontalSpannedBox child) {
        super(12, 12, 10, child);
    }

    @Override
    public void paint(Canvas canvas) {
        // The rectangle is inset 10 on each side and shifted 4 up. It is drawn before the child,
        // so the child covers it.
        canvas.fillRect(
                10, -4, width - 20, height,
                0x30000000
        );
        super.paint(canvas);
    }
}
