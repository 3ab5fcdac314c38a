/*
 * Implements a leaf widget whose sizing, hit-testing and painting are handed to a bound
 * TouchableElement host. Position, absolute coordinates, drawing and focus requests are resolved
 * by calling up through the ParentWidget chain. The constructor binds the host to this widget, and
 * replaceHost unbinds the old host before binding a new one. Visibility changes notify the parent,
 * and disabling detaches the widget through it. Methods that use the parent without a null check
 * (absolute coordinates, drawAt, toLocalX, toLocalY, layoutTo, drawSelf) need setParent to have
 * been called first.
 */
package app.widget2;

import app.graphics.Canvas;
import graphics.FrameEvent;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import input.GestureDetector;
import ui.menu.OverlayPanel;
import app.ui7.ScrollPanel;
import app.scroll.ChoiceGroup;
import app.layout3.TouchableElement;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view2.PainterDelegate;

// === BASE WIDGET (Leaf widget drawn through its Host) ===
public abstract class BaseWidget implements ContainerWidget {
    /**
     * Set only through setParent and null until a container adopts the widget; every upward call
     * below either checks it or needs it set.
     */
    public ParentWidget parent;
    public int x;
    public int y;
    public int width;
    public int height;
    public VisibilityState visibility;
    public EnabledState enabledState;
    /**
     * Starts false, changes only through setFocusable, and is what isPositioned reports.
     */
    public boolean focusable;
    /**
     * Receives the measurement, hit-test and paint calls; bound in the constructor and swapped
     * only through replaceHost.
     */
    public TouchableElement host;

    public BaseWidget(TouchableElement host) {
        this.visibility = VisibilityState.VISIBLE;
        this.enabledState = EnabledState.ENABLED;
        this.focusable = false;
        this.host = host;
        // The host is paired with this widget before any other call can reach it.
        host.bind(this);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Going through setPosition means a subclass override of setPosition also runs on every
        // setBounds call.
        this.setPosition(x, y);
        this.width = width;
        this.height = height;
    }

    @Override
    public final FocusContainer getRoot() {
        // Gives null for a widget with no parent, and isAttached relies on that null.
        return this.parent != null ? this.parent.getRoot() : null;
    }

    @Override
    public void setVisibility(VisibilityState visibility) {
        // An unchanged value returns early, so the parent is not told of a change that did not
        // happen.
        if (visibility == this.visibility) {
            return;
        }
        this.visibility = visibility;
        this.notifyParent();
    }

    @Override
    public final int getAbsoluteY() {
        // Asks the parent to sum this widget's offset up the chain, starting from (0, 0); a null
        // parent throws NullPointerException.
        return this.parent.childY(0, 0, this);
    }

    @Override
    public final void drawAt(OverlayPanel gc, int cx, int cy) {
        this.parent.drawAt(gc, cx, cy);
    }

    @Override
    public final ScrollPanel getScrollPanel() {
        return this.parent != null ? this.parent.getScrollPanel() : null;
    }

    @Override
    public final boolean hasAncestor(ChoiceGroup ancestor) {
        // First compares the direct parent by identity, then recurses only through parents that
        // are ContainerWidgets; a parent of any other kind ends the search with false.
        if (this.parent == ancestor) return true;
        return this.parent instanceof ContainerWidget && ((ContainerWidget) this.parent).hasAncestor(ancestor);
    }

    @Override
    public final int getAbsoluteX() {
        return this.parent.childX(0, 0, this);
    }

    @Override
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void detach() {
        if (this.parent != null) {
            this.parent.onChildDetached(this);
        }
    }

    @Override
    public void setEnabledState(EnabledState state) {
        if (state == this.enabledState) return;
        this.enabledState = state;
        // Disabling also asks the parent to drop this widget; enabling does not add it back.
        if (state == EnabledState.DISABLED) {
            this.detach();
        }
    }

    @Override
    public final int toLocalX(int x, int y) {
        return this.parent.toLocalWidth(x, y, this);
    }

    @Override
    public boolean scrollBy(float delta) {
        // Passes the delta to a ContainerWidget parent so an ancestor can take the scroll; any
        // other parent, or none, gives false.
        return this.parent instanceof ContainerWidget ? ((ContainerWidget) this.parent).scrollBy(delta) : false;
    }

    public final void requestFocus() {
        if (this.parent != null) {
            this.parent.onChildFocused(this);
        }
    }

    public final void notifyParent() {
        if (this.parent != null) {
            this.parent.onChildChanged(this);
        }
    }

    public final void replaceHost(TouchableElement host) {
        // The old host is unbound first, so it no longer refers to this widget once the new host
        // is bound.
        this.host.bind(null);
        this.host = host;
        host.bind(this);
    }

    @Override
    public final int toLocalY(int x, int y) {
        return this.parent.toLocal(x, y, this);
    }

    @Override
    public final void layoutTo(PainterDelegate painter) {
        // Uses the widget centre in absolute coordinates. For example, absolute x 100 with width
        // 50 gives cx 125; integer division drops the half pixel of odd sizes.
        int cx = this.getAbsoluteX() + this.width / 2;
        int cy = this.getAbsoluteY() + this.height / 2;
        painter.resolveType().draw(this.parent, cx, cy);
    }

    @Override
    public final void drawSelf(OverlayPanel gc) {
        int cx = this.getAbsoluteX() + this.width / 2;
        int cy = this.getAbsoluteY() + this.height / 2;
        this.drawAt(gc, cx, cy);
    }

    @Override
    public final boolean isAttached() {
        return this.getRoot() != null;
    }

    @Override
    public ContainerWidget hitTest(int x, int y) {
        // The test is delegated to the host. A leaf can only return itself or null, never a child.
        return this.containsPoint(x, y) ? this : null;
    }

    @Override
    public final EnabledState getEnabledState() {
        return this.enabledState;
    }

    @Override
    public boolean handleScroll(int mouseX, boolean mouseDown, float wheelDelta, int x, int y, GestureDetector evt) {
        return false;
    }

    @Override
    public final boolean isPositioned() {
        return this.focusable;
    }

    @Override
    public final boolean isVisible() {
        return this.visibility == VisibilityState.VISIBLE;
    }

    @Override
    public boolean handleClick(boolean left, boolean right, int x, int y, GestureDetector evt) {
        return false;
    }

    @Override
    public void setFocused(boolean active) {
    }

    @Override
    public boolean isPressed() {
        return false;
    }

    @Override
    public ContainerWidget childAt(int i) {
        return null;
    }

    @Override
    public void resolveType() {
    }

    @Override
    public final void setParent(ParentWidget parent) {
        this.parent = parent;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    public boolean containsPoint(int x, int y) {
        return this.getHost().contains(x, y);
    }

    public TouchableElement getHost() {
        return this.host;
    }

    @Override
    public boolean dispatchKey(KeyboardState ks, KeyCode code, boolean keyDown) {
        return false;
    }

    @Override
    public int getMinWidth(int availableHeight) {
        return this.getHost().getMinWidth(availableHeight);
    }

    @Override
    public final ParentWidget getParent() {
        return this.parent;
    }

    @Override
    public final VisibilityState getVisibility() {
        return this.visibility;
    }

    @Override
    public final int getX() {
        return this.x;
    }

    @Override
    public final int getY() {
        return this.y;
    }

    @Override
    public int getPreferredWidth() {
        return this.getHost().getPreferredWidth();
    }

    @Override
    public int getPreferredHeight() {
        return this.getHost().getPreferredHeight();
    }

    @Override
    public int getMinHeight(int availableWidth) {
        return this.getHost().getMinHeight(availableWidth);
    }

    @Override
    public void paintBackground(Canvas canvas) {
        this.getHost().paintBackground(canvas);
    }

    @Override
    public void setFocusable(boolean active) {
        this.focusable = active;
    }

    @Override
    public void paint(Canvas canvas) {
        this.getHost().paint(canvas);
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final void setEnabledRecursive(EnabledState state) {
        // A leaf has no children, so the recursive form only sets its own state; that includes the
        // detach on DISABLED.
        this.setEnabledState(state);
    }

    @Override
    public boolean dispatchChar(KeyboardState ks, char ch) {
        return false;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public void updateHover(FrameEvent event) {
    }
}
