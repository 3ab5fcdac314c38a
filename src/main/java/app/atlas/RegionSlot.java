package app.atlas;

import app.resource.Resources;

/**
 * Cell of a shelf on an atlas page; image is null while the cell is free.
 */
public final class RegionSlot {
    public final int x;
    public final int width;
    public Resources image;

    public RegionSlot(final int x, final int width, final Resources image) {
        this.x = x;
        this.width = width;
        this.image = image;
    }
}
