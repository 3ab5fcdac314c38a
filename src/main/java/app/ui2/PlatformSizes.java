/*
 * Gives box size limits from the debug overlay width: at 800 or more they are 420 wide by 740
 * high, and below 800 they are 600 wide by 520 high.
 */
package app.ui2;

import app.layout2.BoundedBox;
import app.ui6.Layouts;

public final class PlatformSizes implements BoundedBox.LimitProvider {
    @Override public final int getWidthLimit(BoundedBox ignored) {
        return Layouts.debugOverlay.width >= 800 ? 420 : 600;
    }

    @Override public final int getHeightLimit() {
        return Layouts.debugOverlay.width >= 800 ? 740 : 520;
    }
}
