/*
 * Adapts a CharSequence to a TextSource without copying it: a TextSource comes back as is, a
 * StyledSequence goes into ComplexText, and anything else goes into PlainText.
 */
package app.bidi;

import text.StyledSequence;

public final class TextSourceFactory {
    public TextSource.PlainText plainSource;
    public TextSource.ComplexText complexSource;

    /**
     * One wrapper of each kind is kept and re-pointed on every call, so a later call of the same
     * kind changes what an earlier returned wrapper reads.
     */
    public final TextSource wrap(CharSequence text) {
        if (text == null) return null;
        if (text instanceof TextSource) {
            return (TextSource) text;
        } else if (text instanceof StyledSequence) {
            TextSource.ShapingText source = this.complexSource;
            if (source == null) {
                source = new TextSource.ComplexText();
                this.complexSource = (TextSource.ComplexText) source;
            }
            source.text = text;
            return source;
        } else {
            TextSource.ShapingText source = this.plainSource;
            if (source == null) {
                source = new TextSource.PlainText();
                this.plainSource = (TextSource.PlainText) source;
            }
            source.text = text;
            return source;
        }
    }
}
