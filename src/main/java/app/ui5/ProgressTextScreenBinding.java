/*
 * Holds the screen so ProgressTextPageUpdater can reach its listener and model on selection.
 */
package app.ui5;

public final class ProgressTextScreenBinding implements ProgressTextScreen.ProgressTextScreenBase.ProgressTextScreenBaseListener {
    public final ProgressTextScreen screen;

    public ProgressTextScreenBinding(ProgressTextScreen screen) {
        this.screen = screen;
    }
}
