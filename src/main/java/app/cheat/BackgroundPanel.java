/*
 * Panel that fills a dark strip 22 units tall across its full width, then paints the tinted panel
 * and its content over it.
 */
package app.cheat;

import app.layout2.PaddedBox;
import app.ui6.Layouts;
import app.graphics.Canvas;

public final class BackgroundPanel extends Layouts.TintedPanel {
    public BackgroundPanel(PaddedBox node) {
        super(0x08ffffff, node);
    }

    @Override
    public final void paint(Canvas canvas) {
        int i = 22;
        canvas.fillRect(0.0f, 0.0f, width, i, 0xff202020);
        super.paint(canvas);
    }
}
