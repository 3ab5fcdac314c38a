/*
 * Splits a string into lines, treating LF, CR, CRLF or LFCR as a single break. lfPending and
 * crPending record whether that character can still occur past pos, which saves repeated searches
 * once one has run out. nextLine returns null at the end, so a trailing break yields no empty last
 * line.
 */
package app.tree2;

public final class LineReader {
   public final String text;
   public int pos;
   public boolean lfPending;
   public boolean crPending;

   public LineReader(String text) {
      this.text = text;
      this.pos = 0;
      this.lfPending = true;
      this.crPending = true;
   }

   public String nextLine() {
      int lfPos, crPos;
      if (this.lfPending) {
         lfPos = this.text.indexOf('\n', this.pos);
         if (lfPos == -1)
            this.lfPending = false;
      } else
         lfPos = -1;
      if (this.crPending) {
         crPos = this.text.indexOf('\r', this.pos);
         if (crPos == -1)
            this.crPending = false;
      } else
         crPos = -1;
      if (lfPos == -1 && crPos == -1) {
         if (this.pos == this.text.length())
            return null;  // EOF
         String result = this.text.substring(this.pos, this.text.length());
         this.pos = this.text.length();
         return result;
      }
      // Chooses whichever break character comes first.
      int nearestPos = lfPos != -1 && (crPos == -1 || lfPos < crPos) ? lfPos : crPos;

      String result = this.text.substring(this.pos, nearestPos);
      this.pos = nearestPos;

      // skip at most one LF and one CR of the line break
      boolean checkLf = true;
      boolean checkCr = true;
      // For "a\n\nb", only the first LF is skipped, so the next call returns an empty line before
      // "b". For "a\r\nb", both the CR and the LF are skipped.
      while (this.pos < this.text.length() && ((checkLf && this.text.charAt(this.pos) == '\n') || (checkCr && this.text.charAt(this.pos) == '\r'))) {
         if (this.text.charAt(this.pos) == '\n')
            checkLf = false;
         if (this.text.charAt(this.pos) == '\r')
            checkCr = false;
         this.pos++;
      }
      return result;
   }

   public static LineReader of(String text) {
      return new LineReader(text);
   }

}
