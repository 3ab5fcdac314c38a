package app.layout2;

import app.lifecycle.AbstractRefCounted;

/**
 * Handle that refers back to its owning {@link BufferedPane}.
 */
public final class OwnerRef extends AbstractRefCounted {

    /** The owning {@link BufferedPane}. */
    public final BufferedPane owner;

    /**
     * Ties the reference-counted handle to a single pane for its whole lifetime.
     */
    public OwnerRef(BufferedPane owner) {
        this.owner = owner;
    }
}
