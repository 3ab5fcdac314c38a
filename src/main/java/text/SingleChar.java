/*
 * One-character styled text with a mutable char and style; charAt and styleAt ignore the index and
 * always return that pair. Concatenating with styled text, a String or a StringBuilder builds a
 * new sequence here, and any other CharSequence type is handed to the parent's concat.
 */
package text;

public final class SingleChar extends AbstractStyledText {

   public char ch;

   public Style attr;

   public SingleChar() {
      super();
      this.ch = '\0';
      this.attr = null;
   }

   @Override
   public StyledSequence concat(final CharSequence sequence) {
      if (!(sequence instanceof AbstractStyledText)
         && !(sequence instanceof String)
         && !(sequence instanceof StringBuilder)) {
         return super.concat(sequence);
      }
      final int olen = sequence.length();
      final int len = 1;
      final int clen = len + olen;
      // clen is 1 only when the other sequence is empty; a fresh SingleChar is returned instead of
      // this, so later changes to one do not show in the other.
      if (clen == 1) {
         final SingleChar result = new SingleChar();
         final char ch = this.charAt(0);
         final Style attr = this.styleAt(0);
         result.ch = ch;
         result.attr = attr;
         return result;
      }
      // Longer results are copied into a TextBuilder sized to the total, starting with this
      // character and its style.
      final TextBuilder result2 = new TextBuilder(clen);
      result2.append2(this.charAt(0), this.styleAt(0));
      if (sequence instanceof StyledSequence) {
         final StyledSequence ssequence = (StyledSequence)sequence;
         for (int i = 0; i < olen; ++i) {
            result2.append2(ssequence.charAt(i), ssequence.styleAt(i));
         }
      } else {
         for (int j = 0; j < olen; ++j) {
            // Plain character sequences carry no style, so each of their characters is stored with
            // a null style.
            result2.append2(sequence.charAt(j), null);
         }
      }
      return result2;
   }

   @Override
   public Style styleAt(final int index) {
      return this.attr;
   }

   @Override
   public char charAt(final int index) {
      return this.ch;
   }

   @Override
   public int length() {
      return 1;
   }

   @Override
   public String toString() {
      return String.valueOf(this.ch);
   }
}
