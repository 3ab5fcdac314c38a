/*
 * Dropdown without text or icon that, after its normal paint, fills a fixed rectangle given by 13,
 * 0, 40, 16 between save and restore.
 */
package app.account;

import app.advice.LabelWidget;
import app.menu3.Dropdown;
import app.graphics.Canvas;

public final class FlatHeader extends Dropdown {
   public FlatHeader(LabelWidget label) { super(label, null, null); }

   @Override
   public void paint(Canvas canvas) {
      super.paint(canvas);
      canvas.save();
      canvas.fillRect(13.0F, 0.0F, 40.0F, 16.0F, -788529153);
      canvas.restore();
   }
}
