/*
 * Caps the tab area using the overlay layer's size. A layer at least 800 wide gets a width limit
 * of min(600, height - 22), so a 1024x500 layer gives 478, and a height limit of 764. Narrower
 * layers get 774 and 474.
 */
package app.diplomacy2;

import app.layout2.BoundedBox;
import app.ui6.Layouts;
import app.widget2.FocusContainer;

public final class TabSizer implements BoundedBox.LimitProvider {
    @Override
    public int getWidthLimit(BoundedBox childBox) {
        FocusContainer layer = Layouts.debugOverlay;
        int availW = layer.width;
        if (availW >= 800) {
            int available = layer.height - 22;
            int h = 300 + 300;
            return h <= available ? h : available;
        }
        return 774;
    }

    @Override
    public int getHeightLimit() {
        FocusContainer layer = Layouts.debugOverlay;
        int availW = layer.width;
        return availW >= 800 ? 300 + 300 + 164 : 474;
    }
}
