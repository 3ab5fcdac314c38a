/*
 * Horizontal weighted row for the progress screen. When its enabled state changes, it stores the
 * state and passes the same state on to the content's player list presenter.
 */
package app.ui5;

import app.layout2.WeightedLinearLayout;
import app.ui9.EnabledState;
import ui.layout.Orientation;

public final class ProgressTextScreenScroller extends WeightedLinearLayout {
    public final ProgressTextScreen.ProgressTextScreenContent content;

    public ProgressTextScreenScroller(ProgressTextScreen.ProgressTextScreenContent content) {
        super(Orientation.HORIZONTAL, 2);
        this.content = content;
    }

    @Override
    public final void setEnabledState(EnabledState s) {
        this.enabledState = s;
        content.pager.setEnabledState(s);
    }
}
