/*
 * Top inset: the top scrollbar metric when there is one, else 5 on overlays at least 1000 wide and
 * -6 below that.
 */
package game.ui;

import app.layout2.InsetBox;
import app.ui6.Layouts;

public final class SideOffsetProvider
        extends InsetBox.PartialInsetsNoTop {

    @Override
    public final int getTopInset() {
        int margin;
        if(Layouts.debugOverlay.getScrollbarMetrics().hasTop()) {
            margin = Layouts.debugOverlay.getScrollbarMetrics().getTop();
        } else {
            margin = Layouts.debugOverlay.width >= 1000 ? 5 : -6;
        }
        return margin;
    }
}
