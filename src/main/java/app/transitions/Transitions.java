package app.transitions;

import app.overlay.EntityId;
import app.overlay.Layer;
import app.overlay.ValueTable;

/**
 * Tutorial step that passes on any value of one key.
 */
public final class Transitions {

    /**
     * Makes the key unconditional in the table, adds the frame to the sequence and returns a new
     * empty frame for the next step.
     */
    public static ValueTable applyTransition(final ValueTable table, final EntityId key, final Layer sequence,
            final ValueTable frame) {
        table.clearValues(key);
        sequence.addFrame(frame);
        return ValueTable.create();
    }
}
