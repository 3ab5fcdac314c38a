/*
 * Adapts a Grid and a GridFormatter to the RenderSurface interface by forwarding size, scale and
 * drawing calls to the formatter. Each call needs both fields set; otherwise sizes and scales read
 * as 0 and drawing does nothing.
 */
package app.grid;

import graphics.Canvas2;
import app.format.GridFormatter;
import app.image.RenderSurface;

public final class GridCellRenderer extends RenderSurface.RenderSurfaceBase
{
   public Grid          data;
   public GridFormatter formatter;

   /**
    * Takes a Drawer but stores it in a GridFormatter field, so drawRegion can cast it back.
    */
   public GridCellRenderer(final Grid data, final GridFormatter.Drawer formatter)
   {
      this.data = data;
      this.formatter = formatter;
   }

   @Override
   public final void acquire()
   {}

   @Override
   public final int getHeight()
   {
      final var data = this.data;
      if (data != null)
      {
         final var formatter = this.formatter;
         if (formatter != null) { return formatter.height(data); }
      }
      return 0;
   }

   @Override
   public final int getWidth()
   {
      final var data = this.data;
      if (data != null)
      {
         final var formatter = this.formatter;
         // Width comes from the formatter alone, yet still reads as 0 while data is null.
         if (formatter != null) { return formatter.width(); }
      }
      return 0;
   }

   @Override
   public final void release()
   {}

   @Override
   public final int scaleX(final int col)
   {
      final var data = this.data;
      if (data != null)
      {
         final var formatter = this.formatter;
         if (formatter != null) { return formatter.scaleX(data, col); }
      }
      return 0;
   }

   @Override
   public final int scaleY(final int row)
   {
      final var data = this.data;
      if (data != null)
      {
         final var formatter = this.formatter;
         if (formatter != null) { return formatter.scaleY(data, row); }
      }
      return 0;
   }

   @Override
   public final void drawRegion(final Canvas2 canvas, final int x, final int y, final int col, final int row,
                                final long progress)
   {
      final var data = this.data;
      if (data != null)
      {
         final var formatter = this.formatter;
         if (formatter != null)
         {
            // The cast holds only while formatter is a Drawer, as the constructor sets it.
            final var drawer = (GridFormatter.Drawer) formatter;
            // Shifts the origin to (x, y) so the drawer paints in region-local coordinates, then
            // restores the canvas.
            canvas.translate(x, y);
            drawer.draw(data, canvas, col, row);
            canvas.restore();
         }
      }
   }
}
