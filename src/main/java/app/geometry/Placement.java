package app.geometry;

import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

/**
 * Where a part sits inside its box on each axis, shifted by offsetX and offsetY pixels.
 */
public final class Placement {
    public final HorizontalPlacement horizontal;
    public final VerticalPlacement vertical;
    public final int offsetX;
    public final int offsetY;

    public Placement(final HorizontalPlacement horizontal, final VerticalPlacement vertical, final int offsetX, final int offsetY) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
