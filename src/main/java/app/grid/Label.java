/*
 * Holds a fixed number with its text, a constant salt and a style the constructor always sets to
 * null.
 */
package app.grid;

import app.image.RenderSurface;

public final class Label
{
   public final Number       value;
   public final RenderSurface style;
   public final String       text;

   public final int salt;

   public Label(final Number value, final String text)
   {
      this.value = value;
      this.text = text;
      this.salt = 285212671;
      this.style = null;
   }
}
