/*
 * Paints a frame around one wrapped component: a full-size fill, then a fill inset 3 pixels from
 * each edge, then the padded child on top.
 */
package app.bundle;

import app.graphics.Canvas;
import app.layout2.ComponentWrapper;
import app.layout2.PaddedBox;

final class BorderedFrame extends PaddedBox {

    @Override
    public final void paint(Canvas g) {
        g.fillRect(0.0f, 0.0f, this.width, this.height, 0x40000000);
        g.fillRect(3.0f, 3.0f, this.width - 6, this.height - 6, 0xFF303030);
        super.paint(g);
    }

    public BorderedFrame(ComponentWrapper model) {
        super(3, model);
    }
}
