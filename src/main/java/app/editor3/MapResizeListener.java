package app.editor3;

import app.ui4.DimensionEditor;

/**
 * Dimension listener of a MapSizeAction, whose applied sizes resize the scenario's maps.
 */
public final class MapResizeListener implements DimensionEditor.DimensionListener {
    public final MapSizeAction owner;

    public MapResizeListener(final MapSizeAction owner) {
        this.owner = owner;
    }
}
