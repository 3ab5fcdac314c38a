package app.awards;

// The listener for the window class itself.
public final class AdjustScreenRef implements AdjustAwardsWindow.AdjustScreenBase.ListenerHolder {
    /**
     * The window this holder refers back to, so callbacks can reach its listener.
     */
    public final AdjustAwardsWindow outer;

    public AdjustScreenRef(AdjustAwardsWindow outer) {
        this.outer = outer;
    }
}
