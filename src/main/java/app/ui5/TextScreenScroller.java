/*
 * Horizontal weighted row for the text screen; setting its enabled state stores it and passes the
 * same state on to the content's player list presenter.
 */
package app.ui5;

import app.layout2.WeightedLinearLayout;
import app.ui9.EnabledState;
import ui.layout.Orientation;

public final class TextScreenScroller extends WeightedLinearLayout {
    public final TextScreen.TextScreenContent content;

    public TextScreenScroller(TextScreen.TextScreenContent content) {
        super(Orientation.HORIZONTAL, 2);
        this.content = content;
    }

    @Override
    public final void setEnabledState(EnabledState s) {
        this.enabledState = s;
        content.pager.setEnabledState(s);
    }
}
