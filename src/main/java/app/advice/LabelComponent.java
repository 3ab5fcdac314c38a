/*
 * Label widget built from a descriptor that a style parser finds under a shared identity key. The
 * nested Descriptor passes padding, layout, flags and justification to the base label spec and
 * returns that key as its type, so the parser's entry for the key is expected to be a Descriptor.
 */
package app.advice;

import app.control.CounterSource;
import app.font.StyleParser;
import app.geometry.Insets;
import app.menu3.BoundTextElement;
import app.text2.JustifyMode;
import app.text2.TextLayout;

public final class LabelComponent<T extends BoundTextElement> extends TextLabel2<T> implements CounterSource {

    public static final StyleParser.IdentityKey descriptor = new StyleParser.IdentityKey();

    public static final class Descriptor extends TextLabel2.TextLabelSpec {

        public Descriptor(Insets padAcc1, TextLayout textLayout, int textFlags, JustifyMode justifyX, JustifyMode justifyY) {
            // The last argument is fixed to false for every descriptor of this kind.
            super(padAcc1, textLayout, textFlags, justifyX, justifyY, false);
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return LabelComponent.descriptor;
        }
    }
    
    public LabelComponent(StyleParser parser) {
        // The cast throws ClassCastException if the entry under this key is some other spec type.
        super((Descriptor) parser.lookupEntry(descriptor));
    }
}
