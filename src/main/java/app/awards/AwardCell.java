/*
 * Award tile: wraps an aligned cell in PaddedBox padding of 5, 5 and 0, and paints a backdrop
 * rectangle first, so the padded content that super paints lands on top of it.
 */
package app.awards;

import app.graphics.Canvas;
import app.layout2.AlignedCell;
import app.layout2.PaddedBox;

public final class AwardCell extends PaddedBox {
    @Override
    public final void paint(Canvas canvas) {
        // Translucent backdrop behind the cell.
        canvas.fillRect(2.0F, 2.0F, this.width - 3, this.height - 3, 536870912);
        super.paint(canvas);
    }

    public AwardCell(AlignedCell cell) {
        super(5, 5, 0, cell);
    }
}
