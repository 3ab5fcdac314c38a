package app.widget2;

import app.graphics.Canvas;
import graphics.FrameEvent;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import ui.menu.OverlayPanel;
import app.ui7.ScrollPanel;
import app.layout3.UiProvider;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view2.PainterDelegate;

// === WIDGET (Base interface for UI components) ===
public interface Widget {
    /** Get root FocusContainer of this component tree. */
    FocusContainer getRoot();

    void setStyle(UiProvider style);

    /** Check if widget is attached to a root. */
    boolean isAttached();

    void drawAt(OverlayPanel gc, int cx, int cy);

    /** Hit-test at pixel coords (in this widget's local frame). Returns the
     topmost widget under (x, y), or null if nothing is hit. */
    ContainerWidget hitTest(int x, int y);

    /**
     * Nearest scroll panel, found through the parents.
     */
    ScrollPanel getScrollPanel();

    EnabledState getEnabledState();

    boolean isVisible();

    void setEnabledState(EnabledState state);

    /** Get child component at index (null for leaf widget). */
    ContainerWidget childAt(int index);

    int getWidth();

    /**
     * Returns true when the key was consumed, which stops further dispatch.
     */
    boolean dispatchKey(KeyboardState ks, KeyCode code, boolean keyDown);

    VisibilityState getVisibility();

    void paint(Canvas canvas);

    int getHeight();

    /**
     * Hands this widget's centre point to a painter.
     */
    void layoutTo(PainterDelegate painter);

    /** Recursively enable/disable this component tree. */
    void setEnabledRecursive(EnabledState state);

    void drawSelf(OverlayPanel gc);

    /**
     * Returns true when the character was consumed.
     */
    boolean dispatchChar(KeyboardState ks, char ch);

    /** Get number of child components. */
    int getChildCount();

    void updateHover(FrameEvent event);
}
