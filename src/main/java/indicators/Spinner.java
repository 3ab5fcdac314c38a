package indicators;

import app.control.CounterController;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.text.markup.IconCodes;
import app.util.CommonUtils;
import markup.MarkupUtils;
import text.animation.AnimatedText;

/**
 * Loading indicator: a label whose "===" slides to and fro while something loads, followed by an
 * optional caption.
 */
public final class Spinner extends TextElement {

    public Spinner() {
        this(CommonUtils.createSecond((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), null);
    }

    public Spinner(final CounterController style, final CharSequence caption) {
        super(style, MarkupUtils.sanitize("[" + AnimatedText.cycle(IconCodes.frames(AnimatedText.EQUALS_SCROLL), 100L) + "]"
                + (caption != null ? " " + caption : "")));
    }
}
