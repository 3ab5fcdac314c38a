/*
 * Keeps a row's numbers and a parallel list of their display strings, which setNumber grows
 * together so both share one length. Reads past the end return the shared zero or an empty string
 * rather than failing, and any negative column throws UncheckedException.
 */
package app.grid;

import app.error.UncheckedException;
import app.store2.ObjectList;

/**
 * A row of numbers and their display strings.
 */
public final class Row
{
   /**
    * Twenty colors that Grid cycles through by count modulo length, so the 21st row or cell reuses
    * the first.
    */
   public static final int[] palette = { 0xFF356EB4, 0xFFDC3912, 0xFFFF9900, 0xFF109618, 0xFF990099, 0xFF3B3EAC, 0xFF0099C6, 0xFFDD4477,
         0xFF66AA00, 0xFFB82E2E, 0xFF316395, 0xFF994499, 0xFF22AA99, 0xFFAAAA11, 0xFF6633CC, 0xFFE67300, 0xFF8B0707, 0xFF329262,
         0xFF5574A6, 0xFF3B3EAC };

   /**
    * One boxed zero shared as the default for unset columns and as padding when setNumber extends
    * the lists.
    */
   public static final Integer zero = 0;

   public CharSequence          display = null;
   public final int             index;
   public String                cache;
   public String                label;
   public final ObjectList<Number> numbers;

   public final ObjectList<String> strings;

   public String text;

   public Row(final int index, final int rowSize)
   {
      this.index = index;
      this.label = null;
      this.text = null;
      this.numbers = new ObjectList<Number>(rowSize, 0);
      this.strings = new ObjectList<String>(rowSize, 0);
   }

   public Number getNumber(final int col)
   {
      if (col < 0) throw new UncheckedException("Column needs to be >= 0 (was " + col + ").");
      if (col < this.numbers.size) return this.numbers.get(col);
      return zero;
   }

   public String getString(final int col)
   {
      if (col < 0) throw new UncheckedException("Column needs to be >= 0 (was " + col + ").");
      // Checks against numbers.size, which matches strings.size because setNumber extends both
      // lists together.
      if (col < this.numbers.size) return this.strings.get(col);
      return "";
   }

   public void setNumber(final int col, final Number val)
   {
      if (col < 0) throw new UncheckedException("Column needs to be >= 0 (was " + col + ").");
      final var numbers = this.numbers;
      final var strings = this.strings;
      // Pads both lists up to col; with size 2, setNumber(4, v) appends zero and "" at 2, 3 and 4,
      // then overwrites slot 4.
      while (col >= numbers.size)
      {
         numbers.add(zero);
         strings.add("");
      }
      numbers.set(col, val instanceof Number ? val : null);
      // Infinite values get a quoted infinity sign, other numbers their toString, and null an
      // empty string.
      if (val != null)
         if (val.doubleValue() == Double.POSITIVE_INFINITY)
            strings.set(col, "\"\u221E\"");
         else if (val.doubleValue() == Double.NEGATIVE_INFINITY)
            strings.set(col, "\"-\u221E\"");
         else
            strings.set(col, val.toString());
      else
         strings.set(col, "");
   }

   public void setLabel(final String label)
   {
      this.label = label;
      this.cache = null;
   }

   @Override
   public String toString()
   {
      return this.text;
   }
}
