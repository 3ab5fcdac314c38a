package app.editor3;

import app.ui4.OffsetEditor;

/**
 * Offset listener of a MapOffsetAction, whose applied offsets shift the cells of the scenario's maps.
 */
public final class MapOffsetListener implements OffsetEditor.OffsetListener {
    public final MapOffsetAction owner;

    public MapOffsetListener(final MapOffsetAction owner) {
        this.owner = owner;
    }
}
