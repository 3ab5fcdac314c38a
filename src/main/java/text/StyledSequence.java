/*
 * A CharSequence that also reports a style for each character and builds new sequences through
 * concat and subSequence. The abstract base merges text into a DecoratedText. A DecoratedText
 * argument has its parts placed after this sequence at the same level, and an empty one leaves
 * this sequence unchanged. Any other argument becomes a two-part DecoratedText. equals and
 * hashCode are final and keep Object's identity-based behavior.
 */
package text;

public interface StyledSequence extends CharSequence {

    public abstract StyledSequence concat(CharSequence added);

    public Style styleAt(int index);

    public StyledSequence subSequence(int start, int end);

    abstract class AbstractStyledSequence implements StyledSequence {

        @Override
        public StyledSequence concat(CharSequence added) {
            if (added instanceof DecoratedText) {
                // others are added at the same level and GLUED into the decorated text
                DecoratedText add = (DecoratedText) added;
                if (add.content.size > 0) {
                    DecoratedText result = new DecoratedText(add.content.size + 1);
                    // add ourselves
                    result.append(this);
                    // append other's content
                    for (int j = 0; j < add.content.size; ++j) {
                        result.append(add.content.get(j));
                    }
                    return result;
                } else {
                    return this;
                }
            } else {
                // wrap both in a new decorated text
                return new DecoratedText(this, added);
            }
        }

        @Override
        public final boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public final int hashCode() {
            return super.hashCode();
        }
    }
}
