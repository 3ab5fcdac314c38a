/*
 * Presents a widget as a ContainerWidget by forwarding nearly every call to delegate.getTarget(),
 * asking for the target afresh on each call. Only layoutTo and drawSelf add logic: both compute
 * the widget's centre from its absolute position plus half its size and pass it on, layoutTo to a
 * painter's draw lookup and drawSelf to drawAt. Equality and hashing also follow the target, so
 * from this side the wrapper equals its target and hashes alike.
 */
package app.view2;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.UiProvider;
import app.scroll.ChoiceGroup;
import app.ui7.ScrollPanel;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.widget2.ParentWidget;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;
import ui.menu.OverlayPanel;

public abstract class ViewDelegate<T extends ViewDelegate.ChildLookup> implements Resolvers, ContainerWidget {

    /**
     * Subclasses decide which widget getTarget returns; every forward in ViewDelegate goes through
     * it.
     */
    public static abstract class ChildLookup extends Resolvers.Lookup {
        public ChildLookup(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Called on every forward; a null return throws NullPointerException at the forwarded
         * call.
         */
        public abstract ContainerWidget getTarget();
    }

    public final T delegate;

    /**
     * The delegate is not checked here; a null one fails on the first forwarded call.
     */
    public ViewDelegate(T delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void layoutTo(PainterDelegate out) {
        // The centre uses integer halves: absolute x 40 and width 31 gives 40 + 15 = 55.
        final int x = this.getAbsoluteX() + (getWidth() / 2);
        final int y = this.getAbsoluteY() + (getHeight() / 2);
        // The painter's resolveType picks the lookup, which is handed the target itself rather
        // than this wrapper.
        out.resolveType().draw(delegate.getTarget(), x, y);
    }

    @Override
    public final void drawSelf(OverlayPanel accessRight) {
        final int x = this.getAbsoluteX() + (getWidth() / 2);
        final int y = this.getAbsoluteY() + (getHeight() / 2);
        // Goes through this.drawAt, which is final, so the target's drawAt receives the computed
        // centre.
        this.drawAt(accessRight, x, y);
    }

    @Override
    public final void drawAt(OverlayPanel panel, int x, int y) {
        delegate.getTarget().drawAt(panel, x, y);
    }

    @Override
    public final void setStyle(UiProvider style) {
        delegate.getTarget().setStyle(style);
    }

    /**
     * Not final, unlike most forwards here, so a subclass may replace it; paint, dispatchKey,
     * updateHover, setEnabledState and setFocused are the overridable ones.
     */
    @Override
    public void paint(Canvas canvas) {
        delegate.getTarget().paint(canvas);
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        delegate.getTarget().paintBackground(canvas);
    }

    @Override
    public final ContainerWidget hitTest(int x, int y) {
        // The result is whatever the target reports; this wrapper is not put in its place.
        return delegate.getTarget().hitTest(x, y);
    }

    @Override
    public final boolean dispatchChar(KeyboardState keyboard, char c) {
        return this.delegate.getTarget().dispatchChar(keyboard, c);
    }

    @Override
    public boolean dispatchKey(KeyboardState keyboard, KeyCode keyCode, boolean shift) {
        return delegate.getTarget().dispatchKey(keyboard, keyCode, shift);
    }

    @Override
    public void updateHover(FrameEvent frameEvent) {
        delegate.getTarget().updateHover(frameEvent);
    }

    @Override
    public final boolean handleScroll(int id, boolean down, float amount, int x, int y, GestureDetector gestureDetector) {
        return delegate.getTarget().handleScroll(id, down, amount, x, y, gestureDetector);
    }

    @Override
    public final boolean handleClick(boolean btn6, boolean flip, int x, int y, GestureDetector gestureDetector) {
        return delegate.getTarget().handleClick(btn6, flip, x, y, gestureDetector);
    }

    @Override
    public final boolean isPositioned() {
        return delegate.getTarget().isPositioned();
    }

    @Override
    public final boolean scrollBy(float off) {
        return delegate.getTarget().scrollBy(off);
    }

    @Override
    public final ScrollPanel getScrollPanel() {
        return delegate.getTarget().getScrollPanel();
    }

    @Override
    public final int toLocalX(int absoluteX, int self) {
        return delegate.getTarget().toLocalX(absoluteX, self);
    }

    @Override
    public final int toLocalY(int absoluteY, int self) {
        return delegate.getTarget().toLocalY(absoluteY, self);
    }

    @Override
    public final boolean hasAncestor(ChoiceGroup chosenNode) {
        return delegate.getTarget().hasAncestor(chosenNode);
    }

    @Override
    public final void detach() {
        delegate.getTarget().detach();
    }

    @Override
    public final void setParent(ParentWidget parent) {
        // The parent is stored on the target and getParent reads it back from there, so this
        // wrapper keeps no parent of its own.
        delegate.getTarget().setParent(parent);
    }

    @Override
    public final ParentWidget getParent() {
        return delegate.getTarget().getParent();
    }

    @Override
    public final boolean isAttached() {
        return delegate.getTarget().isAttached();
    }

    @Override
    public final void setBounds(int x, int y, int width, int height) {
        // Bounds live on the target too, which is why the position and size getters used by
        // layoutTo and drawSelf reflect them.
        delegate.getTarget().setBounds(x, y, width, height);
    }

    @Override
    public final int getWidth() {
        return delegate.getTarget().getWidth();
    }

    @Override
    public final int getHeight() {
        return delegate.getTarget().getHeight();
    }

    @Override
    public final int getAbsoluteX() {
        return delegate.getTarget().getAbsoluteX();
    }

    @Override
    public final int getAbsoluteY() {
        return delegate.getTarget().getAbsoluteY();
    }

    @Override
    public final int getX() {
        return delegate.getTarget().getX();
    }

    @Override
    public final int getY() {
        return delegate.getTarget().getY();
    }

    @Override
    public final void setPosition(int x, int y) {
        delegate.getTarget().setPosition(x, y);
    }

    @Override
    public final FocusContainer getRoot() {
        return delegate.getTarget().getRoot();
    }

    @Override
    public final EnabledState getEnabledState() {
        return delegate.getTarget().getEnabledState();
    }

    @Override
    public void setEnabledState(EnabledState state) {
        delegate.getTarget().setEnabledState(state);
    }

    @Override
    public final void setEnabledRecursive(EnabledState state) {
        delegate.getTarget().setEnabledRecursive(state);
    }

    @Override
    public final boolean isPressed() {
        return delegate.getTarget().isPressed();
    }

    @Override
    public final int getChildCount() {
        return delegate.getTarget().getChildCount();
    }

    @Override
    public final ContainerWidget childAt(int index) {
        return delegate.getTarget().childAt(index);
    }

    @Override
    public void setFocused(boolean val) {
        delegate.getTarget().setFocused(val);
    }

    @Override
    public final int getPreferredWidth() {
        return delegate.getTarget().getPreferredWidth();
    }

    @Override
    public final void resolveType() {
        delegate.getTarget().resolveType();
    }

    @Override
    public final int getPreferredHeight() {
        return delegate.getTarget().getPreferredHeight();
    }

    @Override
    public final VisibilityState getVisibility() {
        return delegate.getTarget().getVisibility();
    }

    @Override
    public final void setVisibility(VisibilityState state) {
        delegate.getTarget().setVisibility(state);
    }

    @Override
    public final boolean isVisible() {
        return delegate.getTarget().isVisible();
    }

    @Override
    public final int getMinWidth(int maxWidth) {
        return delegate.getTarget().getMinWidth(maxWidth);
    }

    @Override
    public final int getMinHeight(int maxHeight) {
        return delegate.getTarget().getMinHeight(maxHeight);
    }

    @Override
    public final void setFocusable(boolean val) {
        delegate.getTarget().setFocusable(val);
    }

    // Equal to itself or to the very widget it wraps.
    @Override
    public final boolean equals(Object o) {
        return this == o || delegate.getTarget() == o;
    }

    @Override
    public final int hashCode() {
        // Using the target's hash keeps hashCode in step with equals: this wrapper and its target,
        // which equals treats as equal, hash the same.
        return delegate.getTarget().hashCode();
    }
}
