/*
 * Implements a widget that owns child widgets and acts as their ParentWidget, with the child
 * storage left to subclasses through getChildCount, childAt and removeChild. Coordinates are
 * resolved by passing an accumulated offset up the parent chain in childX and childY, and toLocal
 * and toLocalWidth subtract that offset from a point. Keys and characters go to the children in
 * index order until one consumes them, while hit tests run from the highest index down. Detach and
 * focus notifications from children are forwarded to this container's own parent. The constructor
 * binds the ContainerElement host to this container.
 */
package app.widget2;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import input.GestureDetector;
import ui.menu.OverlayPanel;
import app.ui7.ScrollPanel;
import app.scroll.ChoiceGroup;
import app.layout3.ContainerElement;
import app.layout3.UiProvider;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view2.PainterDelegate;

// === CONTAINER BASE (Widget holding child widgets) ===
public abstract class ContainerBase implements ContainerWidget, ParentWidget {
    public ParentWidget parent;
    public int x;
    public int y;
    public int width;
    public int height;
    public VisibilityState visibility;
    public EnabledState enabledState;
    public boolean focusable = false;
    public ContainerElement host;

    public ContainerBase(ContainerElement host) {
        this.visibility = VisibilityState.VISIBLE;
        this.enabledState = EnabledState.ENABLED;
        this.host = host;
        host.bind(this);
    }

    @Override
    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.setSize(width, height);
    }

    @Override
    public final void setVisibility(VisibilityState visibility) {
        if (this.visibility == visibility) {
            return;
        }
        this.visibility = visibility;
        this.notifyParent();
    }

    @Override
    public void onChildDetached(ContainerWidget child) {
        if (this.getParent() != null) {
            this.getParent().onChildDetached(child);
        }
    }

    @Override
    public ContainerWidget hitTest(int x, int y) {
        // The highest index is checked first, so where children overlap the later one wins. Each
        // child gets the point in its own frame: (30, 40) with a child at (10, 10) becomes (20,
        // 30).
        for (int i = this.getChildCount() - 1; i >= 0; --i) {
            ContainerWidget child = this.childAt(i);
            // An invisible child can never be hit, and neither can anything inside it.
            if (!child.isVisible()) continue;
            ContainerWidget hit = child.hitTest(x - child.getX(), y - child.getY());
            if (hit != null) return hit;
        }
        return null;
    }

    @Override
    public final boolean hasAncestor(ChoiceGroup ancestor) {
        if (this.parent == ancestor) return true;
        return this.parent instanceof ContainerWidget && ((ContainerWidget) this.parent).hasAncestor(ancestor);
    }

    @Override
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void detach() {
        if (this.getParent() != null) {
            this.getParent().onChildDetached(this);
        }
    }

    @Override
    public void setFocused(boolean active) {
        // Focus is pushed to every child, visible or not.
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            this.childAt(i).setFocused(active);
        }
    }

    @Override
    public boolean scrollBy(float y) {
        ParentWidget parent = this.getParent();
        if (parent != null) {
            // Only a ContainerWidget parent can take the scroll; other parents give false.
            return parent instanceof ContainerWidget && ((ContainerWidget) parent).scrollBy(y);
        }
        return false;
    }

    public boolean containsChild(ContainerWidget child) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            // Compares by identity, so a different but equal widget does not count.
            if (this.childAt(i) != child) continue;
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKey(KeyboardState ks, KeyCode code, boolean keyDown) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            ContainerWidget child = this.childAt(i);
            // The first child in index order that returns true consumes the key, and later
            // children never see it.
            if (!child.dispatchKey(ks, code, keyDown)) continue;
            return true;
        }
        return false;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void notifyParent() {
        if (this.getParent() != null) {
            this.getParent().onChildChanged(this);
        }
    }

    @Override
    public void onChildFocused(ContainerWidget child) {
        if (this.getParent() != null) {
            this.getParent().onChildFocused(child);
        }
    }

    public final void replaceHost(UiProvider style, ContainerElement host) {
        // The old host is unbound before the new one is bound, and then the style is passed to
        // each current child.
        this.host.bind(null);
        this.host = host;
        host.bind(this);
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.childAt(i).setStyle(style);
        }
    }

    @Override
    public final void layoutTo(PainterDelegate painter) {
        int cx = this.getAbsoluteX() + this.width / 2;
        int cy = this.getAbsoluteY() + this.height / 2;
        painter.resolveType().draw(this.getParent(), cx, cy);
    }

    @Override
    public final void setEnabledRecursive(EnabledState state) {
        // This container is set first and then each child recurses, so the whole subtree ends in
        // the same state.
        this.setEnabledState(state);
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            this.childAt(i).setEnabledRecursive(state);
        }
    }

    @Override
    public final void drawSelf(OverlayPanel gc) {
        int cx = this.getAbsoluteX() + this.width / 2;
        int cy = this.getAbsoluteY() + this.height / 2;
        this.drawAt(gc, cx, cy);
    }

    @Override
    public boolean dispatchChar(KeyboardState ks, char ch) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (this.childAt(i).dispatchChar(ks, ch)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleScroll(int mouseX, boolean mouseDown, float wheelDelta, int x, int y, GestureDetector evt) {
        return false;
    }

    @Override
    public boolean handleClick(boolean left, boolean right, int x, int y, GestureDetector evt) {
        return false;
    }

    @Override
    public final FocusContainer getRoot() {
        return this.getParent() != null ? this.getParent().getRoot() : null;
    }

    @Override
    public int toLocal(int x, int y, ContainerWidget child) {
        // Converts x into the child's frame by subtracting the child's absolute x, found by
        // starting childX from 0. For example, x 50 with the child at absolute x 35 gives 15.
        return x - this.childX(0, y, child);
    }

    @Override
    public final boolean isAttached() {
        return this.getRoot() != null;
    }

    @Override
    public int getAbsoluteY() {
        // Needs a parent; a container with none throws NullPointerException here and in
        // getAbsoluteX.
        return this.getParent().childY(0, 0, this);
    }

    @Override
    public final void drawAt(OverlayPanel gc, int cx, int cy) {
        this.getParent().drawAt(gc, cx, cy);
    }

    @Override
    public final ScrollPanel getScrollPanel() {
        return this.getParent() != null ? this.getParent().getScrollPanel() : null;
    }

    @Override
    public final EnabledState getEnabledState() {
        return this.enabledState;
    }

    @Override
    public int getAbsoluteX() {
        return this.getParent().childX(0, 0, this);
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
    public void setEnabledState(EnabledState state) {
        // Only stores the state; unlike the leaf widget, disabling a container does not detach it.
        this.enabledState = state;
    }

    @Override
    public final boolean isPressed() {
        return false;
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

    @Override
    public final int toLocalX(int x, int y) {
        return this.getParent().toLocalWidth(x, y, this);
    }

    @Override
    public int childX(int x, int y, ContainerWidget child) {
        // Adds the child's position to the offset gathered so far, then repeats the call one level
        // up with this container as the child. The sum grows until an ancestor's implementation
        // ends the walk. For example, a child at x 5 in a container at x 20 reaches the
        // container's parent as 5 and the level above as 25.
        return this.getParent().childX(child.getX() + x, child.getY() + y, this);
    }

    /**
     * Each subclass decides how a child is taken out of its own storage.
     */
    public abstract void removeChild(ContainerWidget child);

    @Override
    public ParentWidget getParent() {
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
    public int childY(int x, int y, ContainerWidget child) {
        // Same upward walk as childX, for the vertical offset.
        return this.getParent().childY(child.getX() + x, child.getY() + y, this);
    }

    @Override
    public int toLocalWidth(int x, int y, ContainerWidget child) {
        // Subtracts the child's absolute y, found by starting childY from a vertical offset of 0,
        // from y.
        return y - this.childY(x, 0, child);
    }

    @Override
    public final void setFocusable(boolean enabled) {
        this.focusable = enabled;
    }

    @Override
    public final int toLocalY(int x, int y) {
        return this.getParent().toLocal(x, y, this);
    }

    @Override
    public final int getHeight() {
        return this.height;
    }
}
