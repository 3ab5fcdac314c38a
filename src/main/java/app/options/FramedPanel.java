/*
 * A horizontal spanned box, built with argument 4, that fills its whole bounds with one color
 * before drawing its children.
 */
package app.options;

import app.graphics.Canvas;
import app.ui6.Layouts;

public final class FramedPanel extends Layouts.HorizontalSpannedBox {

   @Override
   public void paint(Canvas canvas) {
      // translucent backdrop behind the children
      canvas.fillRect(0.0F, 0.0F, this.width, this.height, 536870912);
      // Children paint after the fill, so they sit on top of it.
      super.paint(canvas);
   }

   public FramedPanel() {
      super(4);
   }
}
