package app.ui5;

/**
 * Book screen listener that hands what happens on the screen on to its target.
 */
public final class ControlListener implements BookScreen.BookScreenListener {
    public final Object target;

    public ControlListener(final Object target) {
        this.target = target;
    }
}
