/*
 * Growable styled text kept as two parallel lists, one char and one style per position, which
 * append2 always extends together. of() and concat size their result from the inputs' lengths and
 * pick its form: an empty builder, a single styled input returned as is, a SingleChar when the
 * total is one character, a DecoratedText when any input is of another CharSequence type, or a new
 * TextBuilder that copies every character and style.
 */
package text;

import app.store2.CharList;
import app.store2.ObjectList;
import app.error.UncheckedException;
import app.math.MathUtil;

public final class TextBuilder extends AbstractStyledText {

   /**
    * The data array may be longer than size; only the first size chars are text.
    */
   public final CharList buffer;

   /**
    * Style for the char at the same index; append2 keeps its length equal to buffer.size.
    */
   public final ObjectList<Style> attributes;

   public TextBuilder(final int initialCapacity) {
      this.buffer = new CharList(initialCapacity);
      this.attributes = new ObjectList<Style>(initialCapacity, 0);
   }

   public static StyledSequence of(final CharSequence... sequences) {
      if (sequences.length == 0) {
         return new TextBuilder(0);
      }
      // A single styled input is returned itself, not copied.
      if (sequences.length == 1
         && sequences[0] instanceof StyledSequence) {
         return (StyledSequence)sequences[0];
      }
      // ncap adds up the lengths of String, StringBuilder and AbstractStyledText inputs and skips
      // nulls; -1 marks any other type. Example: "ab", null, "c" gives 3.
      int ncap = 0;
      for (int i = 0; i < sequences.length; ++i) {
         if (sequences[i] == null) {
            continue;
         }
         if (sequences[i] instanceof AbstractStyledText
            || sequences[i] instanceof String
            || sequences[i] instanceof StringBuilder) {
            ncap += sequences[i].length();
            continue;
         }
         ncap = -1;
         break;
      }
      if (ncap < 0) {
         return new DecoratedText(sequences);
      }
      // A total of 1 means exactly one non-null input has length 1, so the loop returns at that
      // input before it can reach the throw.
      if (ncap == 1) {
         final SingleChar result = new SingleChar();
         for (int i = 0; i < sequences.length; ++i) {
            if (sequences[i] == null
               || sequences[i].length() != 1) {
               continue;
            }
            if (sequences[i] instanceof StyledSequence) {
               final char ch = sequences[i].charAt(0);
               final Style attr = ((StyledSequence)sequences[i]).styleAt(0);
               result.ch = ch;
               result.attr = attr;
            } else {
               result.ch = sequences[i].charAt(0);
               result.attr = null;
            }
            return result;
         }
         throw new UncheckedException("We shouldn't get here!");
      }
      // When ncap is 0, for example only nulls and empty strings, this returns an empty builder.
      final TextBuilder result = new TextBuilder(ncap);
      for (int i = 0; i < sequences.length; ++i) {
         if (sequences[i] != null) {
            result.appendAll(sequences[i]);
         }
      }
      return result;
   }

   /**
    * Returns a new sequence made of this text followed by sequence and leaves this builder
    * unchanged; other CharSequence types go to the parent's concat.
    */
   @Override
   public StyledSequence concat(final CharSequence sequence) {
      if (!(sequence instanceof AbstractStyledText)
         && !(sequence instanceof String)
         && !(sequence instanceof StringBuilder)) {
         return super.concat(sequence);
      }
      final int olen = sequence.length();
      final int len = this.buffer.size;
      final int clen = len + olen;
      // With a total of 1, only one side holds a character, so exactly one of the two branches
      // below fills the result.
      if (clen == 1) {
         final SingleChar result = new SingleChar();
         if (len == 1) {
            final char ch = this.charAt(0);
            final Style attr = this.styleAt(0);
            result.ch = ch;
            result.attr = attr;
         }
         if (olen == 1) {
            if (sequence instanceof StyledSequence) {
               final char och = sequence.charAt(0);
               final Style oattr = ((StyledSequence)sequence).styleAt(0);
               result.ch = och;
               result.attr = oattr;
            } else {
               result.ch = sequence.charAt(0);
               result.attr = null;
            }
         }
         return result;
      }
      final TextBuilder result = new TextBuilder(clen);
      for (int i = 0; i < len; ++i) {
         result.append2(this.charAt(i), this.styleAt(i));
      }
      if (sequence instanceof StyledSequence) {
         final StyledSequence ssequence = (StyledSequence)sequence;
         for (int j = 0; j < olen; ++j) {
            result.append2(ssequence.charAt(j), ssequence.styleAt(j));
         }
      } else {
         for (int j = 0; j < olen; ++j) {
            result.append2(sequence.charAt(j), null);
         }
      }
      return result;
   }

   /**
    * Adds one char and its style at the end, growing the CharList's array directly when it is
    * full.
    */
   public void append2(final char ch, final Style attr) {
      final CharList buffer = this.buffer;
      final int i = buffer.size;
      char[] data = buffer.data;
      // Example: a full 8-slot array grows to 14 slots, and a 0-length array grows to 8.
      if (i == data.length) {
         // grow by 75%, to at least 8 chars
         final int capacity = Math.max(8, (int)(i * 1.75F));
         final char[] grown = new char[capacity];
         System.arraycopy(data, 0, grown, 0, Math.min(i, capacity));
         buffer.data = grown;
         data = grown;
      }
      data[buffer.size++] = ch;
      // Inserting at i, the size before this append, puts the style at the same index as its char.
      this.attributes.insert(i, attr);
   }

   /**
    * Styled input keeps each char's own style; chars from any other sequence get a null style.
    */
   public void appendAll(final CharSequence sequence) {
      if (sequence instanceof StyledSequence) {
         final StyledSequence ssequence = (StyledSequence)sequence;
         for (int i = 0; i < ssequence.length(); ++i) {
            this.append2(ssequence.charAt(i), ssequence.styleAt(i));
         }
      } else {
         for (int j = 0; j < sequence.length(); ++j) {
            this.append2(sequence.charAt(j), null);
         }
      }
   }

   public void appendString(final String string, final Style style) {
      // The minimum of the length with itself is just the length, so every char of string is
      // appended with the one given style.
      for (int i = MathUtil.min(string.length(), string.length()), j = 0; j < i; ++j) {
         this.append2(string.charAt(j), style);
      }
   }

   @Override
   public String toString() {
      // Copies only the first size chars, since the array can hold spare capacity beyond the text.
      final char[] characters = new char[this.buffer.size];
      System.arraycopy(this.buffer.data, 0, characters, 0, this.buffer.size);
      return String.valueOf(characters);
   }

   @Override
   public Style styleAt(final int index) {
      return this.attributes.get(index);
   }

   @Override
   public char charAt(final int index) {
      // Only the upper bound is checked here; a negative index is left to the array access, which
      // throws ArrayIndexOutOfBoundsException.
      if (index >= this.buffer.size) {
         throw new IndexOutOfBoundsException(new StringBuilder().append("index can't be >= size: ").append(index).append(" >= ").append(this.buffer.size).toString());
      }
      return this.buffer.data[index];
   }

   @Override
   public int length() {
      return this.buffer.size;
   }
}
