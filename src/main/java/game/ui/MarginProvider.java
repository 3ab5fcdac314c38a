/*
 * Bottom inset for the board: the bottom scrollbar metric when there is one, else 0 on overlays at
 * least 1000 wide and -22 below that.
 */
package game.ui;

import app.layout2.InsetBox;
import app.ui6.Layouts;

public final class MarginProvider
        extends InsetBox.PartialInsetsNoBottom {

    @Override
    public final int getBottomInset() {
        int margin;
        if(Layouts.debugOverlay.getScrollbarMetrics().hasBottom()) {
            margin = Layouts.debugOverlay.getScrollbarMetrics().getBottom();
        } else {
            margin = Layouts.debugOverlay.width >= 1000 ? 0 : -22;
        }
        return margin;
    }
}
