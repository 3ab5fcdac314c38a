package apidoc;

import app.graphics.Canvas;
import app.advice.LabelView;
import app.menu3.TextElement;

public final class OutdatedBanner
        extends TextElement {

    // translucent orange box with an orange border around the text
    @Override
    public final void paint(Canvas canvas) {
        // Pads the text box by 5 on every side, so width grows by 10 and the rectangles start at
        // -5.
        int width = this.width + 5 + 5;
        int height = this.height + 5 + 5;
        canvas.fillRect(0.0f - 5, 0.0f - 5, width, height, 0x20ff6000);
        canvas.strokeRect(0.0f - 5, 0.0f - 5, width, height, 0xffff6000);
        // The text is drawn last so it sits above the fill and border.
        super.paint(canvas);
    }

    public OutdatedBanner(LabelView view, String label) {
        super(view, label);
    }
}
