/*
 * Paints a shaded 42 by 42 box, offset by (1, -1), beneath its padded child.
 */
package app.ui;

import app.components.Handler17;
import app.graphics.Canvas;
import app.layout2.FixedSizeLayout;
import app.layout2.PaddedBox;

public final class MapBackdrop extends PaddedBox {

  public MapBackdrop(Handler17 state,
      FixedSizeLayout delegate) {
    super(state, delegate, 2, 10, 0, 0);
  }

  @Override
  public final void paint(Canvas gc) {
    // translucent black (0x30000000) box behind the map
    gc.fillRect(1.0F,
        -1.0F,
        42.0F,
        42.0F,
        805306368);
    // The box is painted before super.paint, so the child is drawn over it.
    super.paint(gc);
  }
}
