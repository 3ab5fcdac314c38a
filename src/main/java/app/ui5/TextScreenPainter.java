/*
 * Paints the text cell's background from the decoration parts, tinting the third part by the title
 * label's color, then draws its children.
 */
package app.ui5;

import app.account.ArrayUtil;
import app.avatar.PartsHolder;
import app.graphics.Canvas;
import app.layout2.AlignedCell;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

public final class TextScreenPainter extends AlignedCell {
    public final TextScreen.TextScreenContent content;
    public final PartsHolder decor;

    public TextScreenPainter(TextScreen.TextScreenContent content, PartsHolder decor) {
        super(0);
        HorizontalPlacement horizontal = HorizontalPlacement.LEFT;
        VerticalPlacement vertical = VerticalPlacement.TOP;
        this.content = content;
        this.decor = decor;
    }

    @Override
    public final void paint(Canvas canvas) {
        int d = width;
        int h = height;
        PartsHolder decor = this.decor;
        decor.secondPart.drawInRect(canvas, 0, 0, d, h);
        // The tint is the title color passed through ArrayUtil.scale with 0.65, so a new color
        // from setTexts shows on the next paint. The push and pop confine it to the third part.
        int color = ArrayUtil.scale(content.titleView.delegate.getColor(), 0.65F);
        canvas.pushColor(color);
        decor.thirdPart.drawInRect(canvas, 0, 0, d, h);
        canvas.popColor();
        super.paint(canvas);
    }
}
