/*
 * Supplies a bottom inset of 0 when the overlay is at least 1000 wide, else -9.
 */
package game.ui;

import app.layout2.InsetBox;
import app.ui6.Layouts;

public final class BottomOffsetProvider
        extends InsetBox.PartialInsetsNoBottom {

    @Override
    public final int getBottomInset() {
        return Layouts.debugOverlay.width >= 1000 ? 0 : -9;
    }
}
