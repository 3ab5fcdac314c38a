/*
 * Wraps a cell in a padded box that, on each paint, fills its whole area, then fills a second area
 * inset 2 pixels per side, and only then draws the child on top.
 */
package editor;

import app.layout2.AlignedCell;
import app.layout2.PaddedBox;
import app.graphics.Canvas;

public final class BorderedFrame extends PaddedBox {

   public BorderedFrame(final AlignedCell parent) {
      super(5, parent);
   }

   @Override
   public final void paint(final Canvas canvas) {
      canvas.fillRect(0.0f, 0.0f, this.width, this.height, 1073741824);
      canvas.fillRect(2.0f, 2.0f, this.width - 4, this.height - 4, -10790053);
      super.paint(canvas);
   }
}
