package app.widget2;

import app.graphics.Canvas;
import input.GestureDetector;
import app.scroll.ChoiceGroup;
import app.ui9.VisibilityState;

// === CONTAINER WIDGET ===
public interface ContainerWidget extends Widget {
    void setBounds(int x, int y, int width, int height);

    void setVisibility(VisibilityState visibility);

    /** Absolute Y position, resolved through the parent. */
    int getAbsoluteY();

    /** Check if ancestor is the parent or one of its ancestors. */
    boolean hasAncestor(ChoiceGroup ancestor);

    /** Absolute X position, resolved through the parent. */
    int getAbsoluteX();

    boolean handleScroll(int mouseX, boolean mouseDown, float wheelDelta, int x, int y, GestureDetector evt);

    /**
     * Both base classes return the focusable flag here.
     */
    boolean isPositioned();

    /** Set relative position (left, top) without changing size. */
    void setPosition(int x, int y);

    /**
     * Returns true when the click was consumed.
     */
    boolean handleClick(boolean left, boolean right, int x, int y, GestureDetector evt);

    /** Ask the parent to detach this widget. */
    void detach();

    void setFocused(boolean active);

    boolean isPressed();

    void resolveType();

    /**
     * Only stores the link; adding to the parent's child list is done elsewhere.
     */
    void setParent(ParentWidget component);

    /**
     * Both base classes route this through the parent's toLocalWidth.
     */
    int toLocalX(int x, int y);

    /** Handle scroll event (default: propagates to parent). */
    boolean scrollBy(float delta);

    int getMinWidth(int availableHeight);

    ParentWidget getParent();

    int getX();

    int getY();

    int getPreferredWidth();

    int getPreferredHeight();

    int getMinHeight(int availableWidth);

    void paintBackground(Canvas canvas);

    void setFocusable(boolean active);

    /**
     * Both base classes route this through the parent's toLocal.
     */
    int toLocalY(int x, int y);
}
