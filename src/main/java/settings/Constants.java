package settings;

import options.DebugOptions;

/**
 * Named app constants, each holding its current value.
 */
public enum Constants {

    /** Work-in-progress debug switch: AI plans look for exact direct paths only. Off by default. */
    DG_NULL_MOVEMENT(new DebugOptions(false));

    private final Object value;

    Constants(final Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
