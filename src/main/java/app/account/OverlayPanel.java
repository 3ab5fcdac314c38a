/*
 * Padded box that paints its overlay first, in the rectangle given by -1, -1, width + 3, height +
 * 1, so the children are drawn on top of it.
 */
package app.account;

import app.decor.NineGrid;
import app.font2.Overlay;
import app.image.RenderSurface;
import app.layout2.SizeLimitedBox;
import app.ui6.Layouts;
import app.graphics.Canvas;

public final class OverlayPanel extends app.layout2.PaddedBox {
   public final Overlay overlay;

   @Override
   public void paint(Canvas canvas) {
      int w = this.width;
      int h = this.height;
      ((RenderSurface.RenderSurfaceBase)this.overlay).drawInRect(canvas, -1, -1, w + 3, h + 1);
      super.paint(canvas);
   }

   public OverlayPanel(SizeLimitedBox contentField, NineGrid headerField) {
      super(contentField);
      this.overlay = headerField;
   }
}
