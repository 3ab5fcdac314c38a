/*
 * Wraps a single child in margins read from the host, which is viewed as Positioned params. Each
 * size query adds the matching pair of insets to the child's own answer and returns the larger of
 * that and the params' own size. When there is no child, or it is gone, the params alone decide.
 * setSize hands the child the rectangle left inside the insets, and child changes are passed up
 * through notifyParent.
 */
package app.scroll;

import input.GestureDetector;
import app.layout.BoxElement;
import app.layout3.ListElement;
import app.model4.Positioned;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

import java.util.Objects;

public abstract class AbstractInsetLayout<T extends Positioned> extends SingleChildContainer {
	@Override
    public final boolean handleScroll(int which, boolean hu, float amt, int fAmt, int lx, GestureDetector ed) {
		// Consumes the scroll whenever the container is not disabled, whatever the child does;
		// clicks below follow the same rule.
		return enabledState != EnabledState.DISABLED;
	}
	@Override
    public final boolean handleClick(boolean success, boolean hu, int lx, int ly, GestureDetector ed) {
		return enabledState != EnabledState.DISABLED;
	}

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The child is offset by the left and top insets and shrunk by both insets on each axis:
        // with insets left 4, top 2, right 6, bottom 8 and size 100x50, it gets bounds at 4,2
        // sized 90x40.
        if (child != null) child.setBounds(getParams().getLeftInset(), getParams().getTopInset(), width - getParams().getLeftInset() - getParams().getRightInset(), height - getParams().getTopInset() - getParams().getBottomInset());
    }

	@Override
    public final int getMinWidth(int height) {
        if (child == null || child.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getMinWidth(height);
        int c = getParams().getMinWidth(height); int e = child.getMinWidth(height - getParams().getTopInset() - getParams().getBottomInset()) + getParams().getLeftInset();
        return Math.max(c, getParams().getRightInset() + e);
    }

	@Override
    public final int getPreferredWidth() {
        // With params preferring 80, a child preferring 100, left inset 4 and right inset 6, this
        // returns max(80, 110) = 110.
        if (child == null || child.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getPreferredWidth();
        int c = getParams().getPreferredWidth();
		int e = child.getPreferredWidth() + getParams().getLeftInset();
        return Math.max(c, getParams().getRightInset() + e);
    }

	@Override
    public final int getPreferredHeight() {
        if (child == null || child.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getPreferredHeight();
        int c = getParams().getPreferredHeight();
		int e = child.getPreferredHeight() + getParams().getTopInset();
        return Math.max(c, getParams().getBottomInset() + e);
    }

	@Override
    public final int getMinHeight(int width) {
        if (child == null || child.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getMinHeight(width);
        int c = getParams().getMinHeight(width);
		int e = child.getMinHeight(width - getParams().getLeftInset() - getParams().getRightInset()) + getParams().getTopInset();
        return Math.max(c, getParams().getBottomInset() + e);
    }
	
	/**
	 * The host is reinterpreted as Positioned through Object, so a host of another type throws
	 * ClassCastException on the first inset read.
	 */
	public Positioned getParams() { return (Positioned) (Object) host; }


    // Not supported: always fails with a NullPointerException before the superclass is set up
    public AbstractInsetLayout() {
        super(Objects.requireNonNull((BoxElement) null));
    }

    public AbstractInsetLayout(BoxElement params, ContainerWidget child) {
        super(params);
        if (child != null) super.setChild(child);
    }

	@Override
    public final ContainerWidget getChild() {
        return child;
    }
	
	@Override
    public ListElement createHost() {
		return getParams();
	}
	
	@Override
    public final void setChild(ContainerWidget newChild) {
        super.setChild(newChild);
    }

	@Override
    public final void onChildChanged(ContainerWidget changed) {
        notifyParent();
    }
}
