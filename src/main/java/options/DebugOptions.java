package options;

/**
 * A debug switch, on or off.
 */
public final class DebugOptions {

    private final boolean enabled;

    public DebugOptions(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
