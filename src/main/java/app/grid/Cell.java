/*
 * Holds a cell's fixed color alongside its mutable numeric value and text.
 */
package app.grid;

public final class Cell
{
   public int          value;
   public final int    color;
   public String       text;

   public Cell(final int color)
   {
      this.color = color;
      this.text = null;
   }
}
