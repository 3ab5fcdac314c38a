package app.ui8;

import app.advice.LabelView;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.TextElement;

/**
 * Text label drawn in the current style, optionally in its own colour and in the small font.
 */
public final class TextBox extends TextElement {

    public TextBox() {
        this(null, false);
    }

    public TextBox(final CharSequence text) {
        this(text, false);
    }

    public TextBox(final boolean small) {
        this(null, small);
    }

    public TextBox(final int color) {
        this(null, color, false);
    }

    public TextBox(final CharSequence text, final int color, final boolean small) {
        this(text, small);
        setColor(color);
    }

    public TextBox(final CharSequence text, final boolean small) {
        super(new LabelView<TextBox>((StyleParser) UiProvider.Holder.instance), text);
        if (small) {
            ((LabelView<?>) this.host).textPaint = ((StyleParser) UiProvider.Holder.instance).getSmallCapSize();
        }
    }

    /**
     * The colour is kept by the label view, so it holds until the style is replaced.
     */
    public void setColor(final int color) {
        ((LabelView<?>) this.host).gravity = color;
    }
}
