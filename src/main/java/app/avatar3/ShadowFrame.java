package app.avatar3;

import app.graphics.Canvas;
import app.components.Handler17;
import app.layout2.FixedSizeLayout;
import app.layout2.PaddedBox;

/**
 * Padded box that paints a drop shadow before its content.
 */
public final class ShadowFrame extends PaddedBox {

    @Override
    public final void paint(final Canvas c) {

        // Shadow.
        c.fillRect(1.0F, -1.0F, 42.0F, 42.0F, 0x30000000);

        // The shadow is painted first so the content draws over it.
        super.paint(c);
    }

    // Constructor //////////////////////////////////////////

    public ShadowFrame(final Handler17 h,
                          final FixedSizeLayout layout) {

        // Padding values 2, 10, 0, 0 around the fixed-size layout.
        super(h, layout, 2,10,0,0);
    }
}
