package app.bidi;

import app.account.ArrayUtil;
import app.text2.TextLayout;
import text.AbstractStyledText;
import text.Style;

public interface ControlCharSubstitute extends TextSource {
    final class SubstitutingText extends AbstractStyledText implements ControlCharSubstitute {
        public TextSource source;
        public TextLayout allowedSet;

        /**
         * Surrogate halves and ignorable characters become one placeholder, characters the layout
         * accepts pass through, and everything else shows as a visible space symbol.
         */
        public final char charAt(int position) {
            char symbol = this.source.charAt(position);
            return
                symbol >= '\uD800' & symbol <= '\uDFFF' || ArrayUtil.isSkipped(symbol) ?
                '\u2300' :
                this.allowedSet.isWordBreak(symbol) ?
                symbol :
                '\u2423'
            ;
        }

        public final Style styleAt(int position) {
            return this.source.styleAt(position);
        }

        public final int length() {
            return this.source.length();
        }
    }
}
