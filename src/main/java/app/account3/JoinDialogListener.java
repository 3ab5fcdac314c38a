/*
 * Search-window callback that holds the window and the click listener that opened it, for later
 * use by JoinRequestCallback.
 */
package app.account3;

public final class JoinDialogListener implements SearchUtilityWindow.SearchCallback {

    public final SearchUtilityWindow window;
    public final JoinClickListener outer;

    public JoinDialogListener(JoinClickListener outer, SearchUtilityWindow window) {
        this.outer = outer;
        this.window = window;
    }
}
