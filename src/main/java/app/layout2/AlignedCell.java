/*
 * Places one child inside the cell's bounds according to a horizontal and a vertical placement,
 * and reports the cell's sizes as the larger of the child's and the host's. setSize picks a child
 * width, then a height, then an offset for each placement pair and calls child.setBounds. The size
 * queries serve both the parent and the fit test in onChildChanged. When a child changes,
 * onChildChanged either sets the pendingLayout flag, which updateHover consumes by calling setSize
 * with the stored size, or calls notifyParent.
 */
package app.layout2;

import app.components.AlignedCellHandler;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.ui9.VisibilityState;
import app.tree3.Mesh;
import app.math.MathUtil;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;
import graphics.FrameEvent;
import java.util.Objects;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

public class AlignedCell extends SingleChildContainer {

	/**
	 * Set by onChildChanged when the changed child still fits. updateHover clears it and reruns
	 * setSize once with the stored width and height, so the child is repositioned on the next
	 * hover update rather than at once.
	 */
	public boolean pendingLayout = false;
	
    /**
     * Both placements are read on every setSize and onChildChanged. A value setSize does not
     * handle makes it throw UncheckedException, and a null value makes the switch throw
     * NullPointerException.
     */
    public HorizontalPlacement horizontalAlignment;
    public VerticalPlacement verticalAlignment;

    // Fills horizontally and centres vertically; the argument is not used.
    public AlignedCell(final int ignored) {
        // UiProvider.Holder.instance must already be set: the cast lets null through, and
        // requireNonNull then throws NullPointerException.
        this(new AlignedCellHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), (ContainerWidget)null, HorizontalPlacement.FILL_X, VerticalPlacement.MIDDLE);
    }

    @Override
    public final void setStyle(final UiProvider provider) {
        // A provider that is not a StyleParser fails here with ClassCastException, before the host
        // is replaced.
        final StyleParser styleParser = (StyleParser)provider;
        Objects.requireNonNull(styleParser);
        replaceHost(provider, new AlignedCellHandler<>(styleParser));
    }

    @Override
    public final void setSize(final int width, final int height) {
        // The size is stored before the null check, so an empty cell still keeps its bounds for a
        // later setSize from updateHover.
        this.width = width;
        this.height = height;

        if (child == null)
            return;
            
        // Each branch picks a child width, then a height for that width capped at the cell height,
        // then an offset. x is 0 for LEFT, (width - w) / 2 for CENTER and width - w for RIGHT; y
        // is 0 for TOP, (height - h) / 2 for MIDDLE and height - h for BOTTOM. FILL_X and FILL_Y
        // take the whole axis.
        switch(horizontalAlignment) {
            case LEFT: {
                // The child width comes from MathUtil.clamp over the cell width, the child's
                // preferred width and its minimum width at this height. It is computed once and
                // shared by all four vertical cases.
                int maxChildWidth = MathUtil.clamp(width, child.getPreferredWidth(), child.getMinWidth(height));
                switch(verticalAlignment) {
                    case TOP: {
                    	int childHeight = child.getMinHeight(maxChildWidth);
                        int maxChildHeight = childHeight <= height ? childHeight : height;
                        child.setBounds(0, 0, maxChildWidth, maxChildHeight);
                        break;
                    }
                    case MIDDLE: {
                    	int childHeight = child.getMinHeight(maxChildWidth);
                        // Example: a cell height of 100 and a child needing 40 give y = 30. If the
                        // child needs 150, its height is capped to 100 and y becomes 0. With a
                        // height of 101 the division rounds down to 30, which leaves the odd pixel
                        // below the child.
                        if (childHeight > height) {
                            childHeight = height;
                        }
                        child.setBounds(0, (height - childHeight) / 2, maxChildWidth, childHeight);
                        break;
                    }
                    case BOTTOM: {
                    	int childHeight = child.getMinHeight(maxChildWidth);
                        if (childHeight > height) {
                            childHeight = height;
                        }
                        child.setBounds(0, height - childHeight, maxChildWidth, childHeight);
                        break;
                    }
                    case FILL_Y: {
                        child.setBounds(0, 0, maxChildWidth, height);
                        break;
                    }
                    default: {
                        throw new UncheckedException("Placement not implemented: " + verticalAlignment);
                    }
                }

                return;
            }
            case CENTER: {
                int maxChildWidth2 = MathUtil.clamp(width, child.getPreferredWidth(), child.getMinWidth(height));
                switch(verticalAlignment) {
                    case TOP: {
                    	int childHeight2 = child.getMinHeight(maxChildWidth2);
                        int maxChildHeight = childHeight2 <= height ? childHeight2 : height;
                        // Example: a cell width of 200 and a child width of 50 give x = 75.
                        child.setBounds((width - maxChildWidth2) / 2, 0, maxChildWidth2, maxChildHeight);
                        break;
                    }
                    case MIDDLE: {
                    	int childHeight2 = child.getMinHeight(maxChildWidth2);
                        if (childHeight2 > height) {
                            childHeight2 = height;
                        }
                        child.setBounds((width - maxChildWidth2) / 2, (height - childHeight2) / 2, maxChildWidth2, childHeight2);
                        break;
                    }
                    case BOTTOM: {
                    	int childHeight2 = child.getMinHeight(maxChildWidth2);
                        if (childHeight2 > height) {
                            childHeight2 = height;
                        }
                        child.setBounds((width - maxChildWidth2) / 2, height - childHeight2, maxChildWidth2, childHeight2);
                        break;
                    }
                    case FILL_Y: {
                        child.setBounds((width - maxChildWidth2) / 2, 0, maxChildWidth2, height);
                        break;
                    }
                    default: {
                        throw new UncheckedException("Placement not implemented: " + verticalAlignment);
                    }
                }
            	return;
            }
            case RIGHT: {
                int maxChildWidth3 = MathUtil.clamp(width, child.getPreferredWidth(), child.getMinWidth(height));
                switch(verticalAlignment) {
                    case TOP: {
                    	int childHeight = child.getMinHeight(maxChildWidth3);
                        int maxChildHeight = childHeight <= height ? childHeight : height;
                        child.setBounds(width - maxChildWidth3, 0, maxChildWidth3, maxChildHeight);
                        break;
                    }
                    case MIDDLE: {
                    	int childHeight2 = child.getMinHeight(maxChildWidth3);
                        if (childHeight2 > height) {
                        	childHeight2 = height;
                        }
                        child.setBounds(width - maxChildWidth3, (height - childHeight2) / 2, maxChildWidth3, childHeight2);
                        break;
                    }
                    case BOTTOM: {
                    	int childHeight2 = child.getMinHeight(maxChildWidth3);
                        if (childHeight2 > height) {
                        	childHeight2 = height;
                        }
                        child.setBounds(width - maxChildWidth3, height - childHeight2, maxChildWidth3, childHeight2);
                        break;
                    }
                    case FILL_Y: {
                        child.setBounds(width - maxChildWidth3, 0, maxChildWidth3, height);
                        break;
                    }
                    default: {
                        throw new UncheckedException("Placement not implemented: " + verticalAlignment);
                    }
                }
            	return;
            }
            case FILL_X: {
                switch(verticalAlignment) {
                    case TOP: {
                    	// With FILL_X the child takes the full cell width, so its height is
                    	// measured at that width and not at a clamped one.
                    	int childHeight2 = child.getMinHeight(width);
                        int maxChildHeight = childHeight2 <= height ? childHeight2 : height;
                        child.setBounds(0, 0, width, maxChildHeight);
                        break;
                    }
                    case MIDDLE: {
                    	int childHeight2 = child.getMinHeight(width);
                        if (childHeight2 > height) {
                            childHeight2 = height;
                        }

                        child.setBounds(0, (height - childHeight2) / 2, width, childHeight2);
                        break;
                    }
                    case BOTTOM: {
                    	int childHeight2 = child.getMinHeight(width);
                        if (childHeight2 > height) {
                            childHeight2 = height;
                        }

                        child.setBounds(0, height - childHeight2, width, childHeight2);
                        break;
                    }
                    case FILL_Y: {
                        child.setBounds(0, 0, width, height);
                        break;
                    }
                    default: {
                        throw new UncheckedException("Placement not implemented: " + verticalAlignment);
                    }
                }

                return;
            }
            default: {
                throw new UncheckedException("Placement not implemented: " + horizontalAlignment);
            }
        }
    }

    @Override
    public final int getMinWidth(final int height) {
        final ContainerWidget child;
        // A child that is INVISIBLE_GONE counts as absent, and the result falls back to the host's
        // value alone. Otherwise the larger value wins: for example, child 80 and host 10 give 80.
        // getPreferredWidth, getPreferredHeight and getMinHeight follow the same rule.
        return (child = this.child) != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE ? Math.max(child.getMinWidth(height), this.createHost().getMinWidth(height)) : this.createHost().getMinWidth(height);
    }

    @Override
    public final int getPreferredWidth() {
        final ContainerWidget child;
        return (child = this.child) != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE ? Math.max(child.getPreferredWidth(), this.createHost().getPreferredWidth()) : this.createHost().getPreferredWidth();
    }

    @Override
    public final int getPreferredHeight() {
        final ContainerWidget child;
        return (child = this.child) != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE ? Math.max(child.getPreferredHeight(), this.createHost().getPreferredHeight()) : this.createHost().getPreferredHeight();
    }

    @Override
    public final void setChild(final ContainerWidget child) {
    	final HorizontalPlacement horizontalAlignment = this.horizontalAlignment;
    	final VerticalPlacement verticalAlignment = this.verticalAlignment;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        super.setChild(child);
    }

    @Override
    public final int getMinHeight(final int width) {
        final ContainerWidget child;
        // onChildChanged calls this with the cell's current width to test whether the height still
        // fits.
        return (child = this.child) != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE ? Math.max(child.getMinHeight(width), this.createHost().getMinHeight(width)) : this.createHost().getMinHeight(width);
    }

    @Override
    public final Mesh createHost() {
        // Nothing is built here: the method returns the existing host cast to Mesh, and every size
        // query in this class reads from it.
        return (Mesh)this.host;
    }

    public final void setVerticalPlacement(final VerticalPlacement verticalAlignment) {
        // Only the vertical placement has a setter. The new value is used only by the next setSize
        // call, because this method does not move the child itself.
        this.verticalAlignment = verticalAlignment;
        this.notifyParent();
    }

    @Override
    public final ContainerWidget getChild() {
        return this.child;
    }

	// If the new size still fits the current bounds, relayout on the next frame; otherwise ask the parent to relayout.
	@Override
	public final void onChildChanged(ContainerWidget changedChild) {
		boolean skipRequestLayout = true;
			int height = this.height;
			int width = this.width;
			// An axis passes if, without fill, the cell's preferred and minimum sizes are no
			// larger than its current size, or, with fill, both equal it exactly. Both axes must
			// pass. Example: LEFT with width 200, preferred 180 and minimum 150 passes, while
			// FILL_X with width 200 and preferred 180 fails and goes to notifyParent.
			if (((this.horizontalAlignment != HorizontalPlacement.FILL_X && this.getPreferredWidth() <= width && this.getMinWidth(height) <= width) || (this.horizontalAlignment == HorizontalPlacement.FILL_X && this.getPreferredWidth() == width && this.getMinWidth(height) == width))
					&& ((this.verticalAlignment != VerticalPlacement.FILL_Y && this.getPreferredHeight() <= height && this.getMinHeight(width) <= height) || (this.verticalAlignment == VerticalPlacement.FILL_Y && this.getPreferredHeight() == height && this.getMinHeight(width) == height))) {
				skipRequestLayout = false;
			}
			// This branch is reached only when both axes pass. The relayout is then deferred to
			// updateHover, and the parent is not notified.
			if(!skipRequestLayout) {
				this.pendingLayout = true;
				return;
			}
		this.notifyParent();
	}

	@Override
	public void updateHover(FrameEvent event) {
		// The base update runs first. The deferred setSize follows with the size already stored,
		// so the child bounds change without involving the parent.
		super.updateHover(event);
		if(pendingLayout) {
			pendingLayout = false;
			setSize(width, height);
		}
	}

    public AlignedCell(AlignedCellHandler host) {
        // Defaults to LEFT and MIDDLE, unlike the other constructors.
        this(host, (ContainerWidget) null, HorizontalPlacement.LEFT, VerticalPlacement.MIDDLE);
    }

    public AlignedCell() {
        // Goes through the (host, child) constructor, so the placements are FILL_X and FILL_Y.
        this(new AlignedCellHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), (ContainerWidget)null);
    }

    public AlignedCell(AlignedCellHandler host, final ContainerWidget child) {
        this(host, child, HorizontalPlacement.FILL_X, VerticalPlacement.FILL_Y);
    }

    public AlignedCell(final ContainerWidget child) {
        this(new AlignedCellHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), child);
    }

    public AlignedCell(AlignedCellHandler host, final ContainerWidget child, final HorizontalPlacement horizontalAlignment, final VerticalPlacement verticalAlignment) {
        super(host);
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        // With a null child nothing is attached, and setSize only records the size.
        if (child != null) {
            this.setChild(child);
        }
    }
}
