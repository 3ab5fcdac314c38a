/*
 * Hosts one child inside an inset frame supplied by getInsets(). Subclasses decide which axes
 * scroll, and on those axes hits and drawing are confined to the inset area. A child change only
 * sets layoutPending, and the next updateHover reruns setSize and clears the flag. updateClip
 * decides whether paint must push a clip, based on how the child extends past this container's
 * bounds.
 */
package app.scroll;

import app.graphics.Canvas;
import graphics.FrameEvent;
import app.model4.Navigable;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.widget2.SingleChildContainer;

public abstract class PaddedContainer<T extends Navigable> extends SingleChildContainer {
	public boolean clipping = false;
	public boolean layoutPending = true;
	public final boolean initialized;

	public PaddedContainer(final Navigable host) {
		super(host);
		this.initialized = true;
	}
	
	public abstract boolean isHorizontalScroll();

	public abstract boolean isVerticalScroll();
	
	@Override
	public ContainerWidget hitTest(int x, int y) {
		// Points outside the insets' area yield null, so the parent may pick another target.
		if (!this.isInScrollArea(x, y)) {
			// Hit test is out of the scroll area.
			return null;
		}

		ContainerWidget child = super.hitTest(x, y);
		if (child != null) {
			// On a scrolling axis, the child is returned only when the point lies within the inset
			// band, edges included. Otherwise the container itself takes the hit.
			if ((!this.isHorizontalScroll() || x >= this.getInsets().getLeftInset() && x <= this.width - this.getInsets().getRightInset())
					&& (!this.isVerticalScroll() || y >= this.getInsets().getTopInset() && y <= this.height - this.getInsets().getBottomInset())) {
				return child;
			}
		}
		return this;
	}
	
	@Override
	public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) {
            // Losing focus resets the insets object's state.
            this.getInsets().reset();
        }
	}

	public abstract Navigable getInsets();
	
	public final void updateClip() {
		FocusContainer root = this.getRoot();
		int width = this.width;
        int height = this.height;
        if (root != null) {
        	// The clip check applies only when this container differs from the root: when it is
        	// offset, has any inset, or is a different size. A full-screen, zero-inset container
        	// never clips.
        	if (this.getAbsoluteX() != 0 || this.getAbsoluteY() != 0 
        		|| this.getInsets().getLeftInset() != 0 || this.getInsets().getRightInset() != 0 
        		|| this.getInsets().getTopInset() != 0 || this.getInsets().getBottomInset() != 0
        		|| root.width != width || root.height != height) {
		        ContainerWidget child = this.child;
		        // Clipping turns on when the child starts at a negative offset or ends past this
		        // container's width or height.
		        this.clipping = child != null && (child.getX() < 0 || child.getY() < 0
		        		|| child.getX() + child.getWidth() > width || child.getY() + child.getHeight() > height);
        	} else {
        		this.clipping = false;
        	}
        }
	}
	
	@Override
	public void paint(Canvas c) {
		this.getInsets().paint(c);
		ContainerWidget child = this.child;
		if (this.clipping) {
			// The clip is the area inside the four insets. It is pushed before the child is
			// painted and popped after, so the inset decoration drawn above stays unclipped.
			c.clipRect(this.getInsets().getLeftInset(), this.width - this.getInsets().getRightInset(), this.getInsets().getTopInset(), this.height - this.getInsets().getBottomInset());
		}
		if (child != null && child.isVisible()) {
			c.applyPadding(child.getX(), child.getY());
			child.paint(c);
			c.removePadding();
		}
		
		if (this.clipping) {
			c.popClip();
		}
	}
	
	@Override
	public void updateHover(final FrameEvent context) {
		super.updateHover(context);

		// Layout that was deferred by onChildChanged runs here, once per change, by reapplying the
		// current size.
		if (this.layoutPending) {
			this.setSize(this.width, this.height);
			this.layoutPending = false;
		}
	}

	@Override
	public int getMinWidth(int height) {
		return this.getInsets().getMinWidth(height);
	}

	@Override
	public int getPreferredWidth() {
		return this.getInsets().getPreferredWidth();
	}

	@Override
	public int getPreferredHeight() {
		return this.getInsets().getPreferredHeight();
	}

	@Override
	public int getMinHeight(int width) {
		return this.getInsets().getMinHeight(width);
	}
	
	@Override
	public final ContainerWidget getChild() {
		return this.child;
	}

	@Override
	public void setChild(final ContainerWidget child) {
		super.setChild(child);
	}

	@Override
	public final void onChildChanged(final ContainerWidget child) {
		this.layoutPending = true;
	}
	
	public boolean isInScrollArea(final int x, final int y) {
		return this.getInsets().contains(x, y);
	}
}
