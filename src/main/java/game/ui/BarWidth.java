package game.ui;

import app.layout2.SizedComponent;
import app.ui6.Layouts;

/**
 * Size source used in MenuScreen's layout: 0 on screens at least 800 wide, 92 otherwise.
 */
public final class BarWidth extends SizedComponent.AbstractHeightSource {
    @Override
    public final int getHeight() {
        // Despite the class name this returns a height. It is a 92-pixel bottom gap below 800 wide
        // and none from 800 up.
        return Layouts.debugOverlay.width >= 800 ? 0 : 92;
    }
}
