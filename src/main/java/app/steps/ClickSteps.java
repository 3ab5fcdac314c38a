package app.steps;

import app.overlay.EntityId;
import app.overlay.Layer;
import app.overlay.ValueTable;
import app.store2.KeyedCache;

/**
 * Tutorial step that waits for a click on one of the given values.
 */
public final class ClickSteps {

    /**
     * Lets the frame pass only on one of the values under the key, adds the frame to the sequence
     * and returns a new empty frame for the next step.
     */
    public static ValueTable putClick(final KeyedCache<EntityId, Object[]> values, final EntityId key,
            final Object[] allowed, final Layer sequence, final ValueTable frame) {
        values.put(key, allowed);
        sequence.addFrame(frame);
        return ValueTable.create();
    }
}
