/*
 * Dropdown attached to a label widget that paints as usual and then, unless hideText is set, draws
 * its caption as one centred line near its bottom edge.
 */
package app.menu;

import app.advice.LabelWidget;
import app.menu3.Dropdown;
import app.text2.JustifyMode;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import app.graphics.Canvas;

public final class CaptionOverlay extends Dropdown {

    public final boolean hideText;
    public final TextLayout textRenderer;
    public final CharSequence caption;

    public CaptionOverlay(LabelWidget anchor, boolean hideText, StyledTextLayout textRenderer, CharSequence caption) {
        super(anchor, null, null);
        this.hideText = hideText;
        this.textRenderer = textRenderer;
        this.caption = caption;
    }

    @Override
    public final void paint(Canvas output) {
        super.paint(output);
        if (!this.hideText) {
            // The text box spans x = -100 to width + 100, so it stays centred on the overlay but
            // may spill 100 px each side; a width of 80 gives a 280-wide box centred at 40, placed
            // at y = height - 2 with height 20.
            this.textRenderer.drawLine(output, this.caption, -100, this.height - 2, this.width + 200, 20, JustifyMode.CENTRED);
        }
    }
}
