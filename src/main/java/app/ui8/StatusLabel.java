package app.ui8;

import app.advice.LabelView;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.TextElement;

/**
 * Heading label in the large font, such as the name of the chosen item above its details.
 */
public final class StatusLabel extends TextElement {

    public StatusLabel() {
        super(new LabelView<StatusLabel>((StyleParser) UiProvider.Holder.instance), null);
        ((LabelView<?>) this.host).textPaint = ((StyleParser) UiProvider.Holder.instance).getLargeCapSize();
    }
}
