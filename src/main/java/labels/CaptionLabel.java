package labels;

import app.advice.LabelView;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.text2.JustifyMode;

/**
 * Prompt label centred in the room it is given, shown while nothing is chosen.
 */
public final class CaptionLabel extends TextElement {

    public CaptionLabel(final CharSequence text) {
        super(new LabelView<CaptionLabel>((StyleParser) UiProvider.Holder.instance), text);
        final LabelView<?> view = (LabelView<?>) this.host;
        view.justifyX = JustifyMode.CENTRED;
        view.justifyY = JustifyMode.CENTRED;
    }
}
