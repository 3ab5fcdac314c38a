package app.atlas;

import app.store2.ObjectList;

/**
 * Shelf of an atlas page: a row of cells of one height, filled from left to right.
 */
public final class RegionGroup {
    public final int y;
    public final int height;
    public int usedWidth;
    public final ObjectList<RegionSlot> slots = new ObjectList<RegionSlot>(16, 0);

    public RegionGroup(final int y, final int height) {
        this.y = y;
        this.height = height;
    }
}
