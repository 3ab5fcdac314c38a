/*
 * Left inset of 0 on overlays at least 1000 wide, else -9.
 */
package game.ui;

import app.layout2.InsetBox;
import app.ui6.Layouts;

public final class TopOffsetProvider
        extends InsetBox.PartialInsetsNoLeft {

    @Override
    public final int getLeftInset() {
        return Layouts.debugOverlay.width >= 1000 ? 0 : -9;
    }
}
