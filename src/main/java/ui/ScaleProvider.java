package ui;

import app.layout2.BoundedBox;

/**
 * Least size of the part list in the build panel: the box is never narrower than the width given here.
 */
public final class ScaleProvider implements BoundedBox.LimitProvider {

    /** Least width of the part list column; the code gives no value, so this is a chosen one. */
    public static final int PART_LIST_WIDTH = 200;

    @Override
    public final int getWidthLimit(final BoundedBox owner) {
        return PART_LIST_WIDTH;
    }

    /**
     * No least height, as BoundedBox.DEFAULT_LIMITS gives.
     */
    @Override
    public final int getHeightLimit() {
        return 0;
    }
}
