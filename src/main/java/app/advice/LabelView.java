/*
 * Builds a text label from a LabelStyle, which is either looked up from a StyleParser under TYPE
 * or passed in directly, while the drawing is inherited from TextLabel2. The style reads padding,
 * font, color and horizontal and vertical justification from named settings.
 */
package app.advice;

import app.control.CounterController;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.geometry.Insets;

public final class LabelView<T extends TextElement> extends TextLabel2<T> implements CounterController {
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    public LabelView(StyleParser parser) {
        super((LabelStyle) parser.lookupEntry(TYPE));
    }

    public LabelView(LabelStyle style) {
        super(style);
    }

    public static final class LabelStyle extends TextLabel2.TextLabelSpec {
        /**
         * Settings that are absent are passed to the parse helpers as null.
         */
        public static LabelStyle fromInput(StyleParser parser, Settings2 resources) {
            return new LabelStyle(
                    StyleParser.parsePadding(resources.getString("padding", null)),
                    parser.parseTextSpec(resources.getString("font", null), resources.getString("font_style", null)),
                    StyleParser.parseIntOrDefault(resources.getString("font_color", null)),
                    StyleParser.parseJustify(resources.getString("font_justify_x", null)),
                    StyleParser.parseJustify(resources.getString("font_justify_y", null))
            );
        }

        /**
         * The last argument is fixed to false, so labels of this style never turn that
         * TextLabelSpec option on.
         */
        public LabelStyle(Insets padding, TextLayout textPaint, int fontColor, JustifyMode justifyX, JustifyMode justifyY) {
            super(padding, textPaint, fontColor, justifyX, justifyY, false);
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return LabelView.TYPE;
        }
    }
}
