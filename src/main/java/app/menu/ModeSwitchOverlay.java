/*
 * Wrapper that swaps its child between two icons according to whether its menu action is enabled,
 * checking again on every draw.
 */
package app.menu;

import app.decor.AlignedWrapper;
import app.image.RenderSurface;
import graphics.Canvas2;

public final class ModeSwitchOverlay extends AlignedWrapper {
    public final MenuAction modeSource;
    public final RenderSurface activeIcon;
    public final RenderSurface inactiveIcon;

    public ModeSwitchOverlay(MenuAction modeSource, RenderSurface activeIcon, RenderSurface inactiveIcon) {
        this.modeSource = modeSource;
        this.activeIcon = activeIcon;
        this.inactiveIcon = inactiveIcon;
    }

    @Override
    public final void drawRegion(Canvas2 surface, int x, int y, int width, int height, long elapsedTime) {
        // Setting the child before the super call means each frame draws the icon for the current
        // state, with no listener needed to track changes.
        setChild(this.modeSource.isEnabled() ? this.activeIcon : this.inactiveIcon);
        super.drawRegion(surface, x, y, width, height, elapsedTime);
    }
}
