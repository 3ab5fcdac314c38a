package text;

abstract public class AbstractStyledText extends StyledSequence.AbstractStyledSequence {
    /**
     * Create subtext based on SingleChar/TextBuilder.
     *
     * @param start start char
     * @param end   end char (exclusive)
     * @return styledText
     */
    @Override
    public final StyledSequence subSequence(int start, int end) {
        // A one-character range yields a SingleChar. Every other range, including an empty one,
        // copies each character with its style into a TextBuilder.
        if (end == start + 1) {
            SingleChar chr = new SingleChar();
            chr.ch = this.charAt(start);
            chr.attr = this.styleAt(start);
            return chr;
        } else {
            TextBuilder build = new TextBuilder(end - start);
            for (int i = start; i < end; ++i) {
                build.append2(this.charAt(i), this.styleAt(i));
            }
            return build;
        }
    }
}
