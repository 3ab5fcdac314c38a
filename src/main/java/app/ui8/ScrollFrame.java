/*
 * Places a caption label above a child in a vertical layout, and setLabel changes the caption's
 * text and whether it shows.
 */
package app.ui8;

import app.layout2.WeightedLinearLayout;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

/**
 * A child under a caption line; without a caption the line takes no room.
 */
public final class ScrollFrame extends WeightedLinearLayout {
    public final TextBox caption;

    public ScrollFrame(final ContainerWidget child, final CharSequence label) {
        super(Orientation.VERTICAL);
        this.caption = new TextBox();
        addLastChild(this.caption, false);
        addLastChild(child, true);
        // Going through setLabel means a null label at construction already collapses the caption,
        // not only later changes.
        setLabel(label);
    }

    public void setLabel(final CharSequence label) {
        this.caption.setText(label);
        this.caption.setVisibility(label != null ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
    }
}
