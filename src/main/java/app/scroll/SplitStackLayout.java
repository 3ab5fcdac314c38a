/*
 * Arranges children either as one vertical stack or, when split is active, as two columns side by
 * side, using three per-child flag lists kept index-aligned with the children. A child's start
 * flag places it in the right column. Fixed children get their minimum height, and filling
 * children share what is left. In two-column mode the end flag marks filling children; in the
 * stacked mode the fill flag does. The condition is checked at construction and on each
 * updateHover, and a changed result calls notifyParent.
 */
package app.scroll;

import app.font.StyleParser;
import graphics.FrameEvent;
import app.layout.SpacerElement;
import app.layout2.ContainerGroup;
import app.layout3.UiProvider;
import app.math.MathUtil;
import app.model4.Spanned;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;

public class SplitStackLayout extends ContainerGroup {

    /**
     * Decides whether the two-column split may be used for the given layout.
     */
    public interface LayoutCondition {
        boolean matches(SplitStackLayout target);
    }

	public final static LayoutCondition ALWAYS_TRUE = new LayoutCondition() {
		@Override
		public final boolean matches(SplitStackLayout target) {
			return true;
		}
	};

	public final static LayoutCondition HAS_FREE_SPACE = new LayoutCondition() {
		@Override
		public final boolean matches(SplitStackLayout target) {
			// Checks the shared debug overlay rather than the target: it matches while that
			// container is narrower than it is tall.
			FocusContainer p = Layouts.debugOverlay;
			return p.width < p.height;
		}
	};

	public static final class MinSizeCondition implements LayoutCondition {
		public final int minSize;
		public MinSizeCondition(int threshold) {
			minSize = threshold;
		}
		@Override
		public final boolean matches(SplitStackLayout target) {
			// Matches at or above the threshold: with minSize 600, a width of 600 matches and 599
			// does not.
			return target.width >= minSize;
		}
	};
	
	/**
	 * Whole-percent share of the width, after the gap, given to the column of start-flagged
	 * children.
	 */
	public int splitPercent = 50;
    /**
     * Entry i of each list belongs to child i; every add and remove path in this class updates all
     * three together with the children.
     */
    public final ObjectList<Boolean> startFlags, endFlags, fillFlags;

    // Last result of the condition; two columns are only used while it holds
	public boolean conditionMet;
    public LayoutCondition condition;

	public SplitStackLayout(int maxSize, LayoutCondition condition) {
		this(androidx.activity.result.ScreenHelpers.createSpacer((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), maxSize, condition);
    }
	@Override
    public final void setStyle(UiProvider provider) {
        StyleParser parser = (StyleParser) provider;
        replaceHost(provider, new SpacerElement<>(parser));
    }

	@Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The split decision is taken once here so the measuring pass and the placing pass agree.
        boolean useSplit = isSplitActive();
        final int count = children.size;
        // Height used by fixed children and number of filling children, for the first and the second column
        int usedFirst = 0, usedSecond = 0, fillFirst = 0, fillSecond = 0;
        for (int i = 0; i < count; i++) {
            ContainerWidget tmp = childAt(i);
            if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
            if (useSplit) {
                if (!startFlags.get(i)) {
                    // Width of the left column: with width 210, gap 10 and splitPercent 50, the
                    // right column gets 200*50/100 = 100, leaving 210-100-10 = 100 here.
                    if (!endFlags.get(i)) usedFirst += tmp.getMinHeight(width - (width-getContainer().getGapSize()) * splitPercent/100 - getContainer().getGapSize());
                    else ++fillFirst;
                } else {
                    if (endFlags.get(i)) ++fillSecond;
                    else usedSecond += tmp.getMinHeight((width-getContainer().getGapSize()) * splitPercent/100);
                }
            } else {
                if (!startFlags.get(i)) {
                    if (!fillFlags.get(i)) usedFirst += tmp.getMinHeight(width);
                    else ++fillFirst;
                } else {
                    if (fillFlags.get(i)) ++fillSecond;
                    else usedSecond += tmp.getMinHeight(width);
                }
            }
        }
        if (useSplit) {
            int splitStart =  0, splitEnd =  0, sizeAtStart = 0, sizeAtEnd = 0, markSplitEnd = 0;
            // Fill children of a column share the leftover height by integer division, so any
            // remainder stays empty: height 101, fixed 40 and three fill children give 20 each.
            if (fillFirst  > 0) sizeAtStart = (height - usedFirst ) / fillFirst;
            if (fillSecond > 0) sizeAtEnd   = (height - usedSecond) / fillSecond;
            final int gap = getContainer().getGapSize();
            // The left column starts at 0 and the right one at markSplitEnd, one gap past the left
            // column's width. With splitPercent 41, width 210 and gap 10, the right column is 82
            // wide at x 128 and the left one is 118 wide.
            splitStart = width - (width-gap) * splitPercent/100 - gap;
            splitEnd   =        (width-gap) * splitPercent/100;
            markSplitEnd = gap + splitStart;
            // Each column keeps its own running top, so children of the two columns are stacked
            // independently in insertion order.
            for (int i = 0, cumulTop = 0, cumulBot = 0; i < count; i++) {
                ContainerWidget tmp = childAt(i);
                if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
                if (startFlags.get(i)) {
                    if (!endFlags.get(i)) tmp.setBounds(markSplitEnd, cumulBot, splitEnd, tmp.getMinHeight(splitEnd));
                    else tmp.setBounds(markSplitEnd, cumulBot, splitEnd, sizeAtEnd);
                    // Advances by the height the child reports after setBounds, so the next child
                    // in that column starts right below it.
                    cumulBot += tmp.getHeight();
                } else {
                    if (!endFlags.get(i)) tmp.setBounds(0, cumulTop, splitStart, tmp.getMinHeight(splitStart));
                    else tmp.setBounds(0, cumulTop, splitStart, sizeAtStart);
                    cumulTop += tmp.getHeight();
                }
            }
        } else {
            // Stacked mode puts every visible child in one full-width column. The start flag only
            // affected the tallies above, and fill children share the height left after all fixed
            // children.
            int done = fillFirst + fillSecond, totalH = usedFirst + usedSecond, size = 0;
            if (done > 0) size = (height - totalH) / done;
            for (int i = 0, cumul = 0; i < count; i++) {
                ContainerWidget tmp = childAt(i);
                if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
                if (fillFlags.get(i))  { tmp.setBounds(0, cumul, width, size); } else tmp.setBounds(0, cumul, width, tmp.getMinHeight(width));
                cumul += tmp.getHeight();
            }
        }
    }

    @Override
    public final int getMinWidth(int height) {
        // Estimates the narrowest width at the given height. Fixed children are assumed to take
        // their preferred height, fill children split the rest per column, and each child is asked
        // for its minimum width at the height it would get.
        int hToSpareStartVert = 0, doneAtStart = 0, hToSpareEndVert = 0, doneAtEnd = 0, sizeAtStart,      sizeAtEnd,      maxWidth = 0, s = children.size, useW, val;
        boolean useSplit = isSplitActive();
        for (int i = 0; i < s; i++) {
            ContainerWidget tmp = childAt(i);
            if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
            if (useSplit) {
                if (endFlags.get(i)) {
                    if (startFlags.get(i)) ++doneAtEnd;
                    else ++doneAtStart;
                } else if (!startFlags.get(i)) hToSpareStartVert += tmp.getPreferredHeight();
                 else hToSpareEndVert += tmp.getPreferredHeight();
            } else {
                if (fillFlags.get(i)) {
                    if (startFlags.get(i)) ++doneAtEnd;
                    else ++doneAtStart;
                } else if (!startFlags.get(i)) hToSpareStartVert += tmp.getPreferredHeight();
                 else hToSpareEndVert += tmp.getPreferredHeight();
            }
        }
        if (useSplit) {
            if (doneAtStart > 0) sizeAtStart = (height - hToSpareStartVert) / doneAtStart;
            else sizeAtStart = 0;
            if (doneAtEnd    > 0) sizeAtEnd    = (height - hToSpareEndVert  ) / doneAtEnd;
            else sizeAtEnd    = 0;
            for (int i = 0; i < s; i++) {
                ContainerWidget tmp = childAt(i);
                if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
                if (startFlags.get(i)) {
                    if (!endFlags.get(i)) useW = tmp.getMinWidth(tmp.getPreferredHeight());
                    else useW = tmp.getMinWidth(sizeAtEnd);
                } else {
                    if (!endFlags.get(i)) useW = tmp.getMinWidth(tmp.getPreferredHeight());
                    else useW = tmp.getMinWidth(sizeAtStart);
                }
                // The result is the widest single child, not the sum of both columns.
                if (useW > maxWidth) maxWidth = useW;
            }
        } else {
            int done = doneAtStart + doneAtEnd, size = 0, totalH = hToSpareStartVert + hToSpareEndVert;
            if (done > 0) size = (height - totalH) / done;
            for (int i = 0; i < s; i++) {
                ContainerWidget tmp = childAt(i);
                if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
                if (!fillFlags.get(i)) useW = tmp.getMinWidth(tmp.getPreferredHeight());
                else useW = tmp.getMinWidth(size);
                if (useW > maxWidth) maxWidth = useW;
            }
        }
        val = getContainer().getMinWidth(height);
        return Math.max(val, maxWidth);
    }

    @Override
    public final int getPreferredWidth() {
        int s = children.size, maxWidth = 0, tmp, val;
        boolean useSplit = isSplitActive();
        for (int i = 0; i < s; i++) {
            ContainerWidget widget = childAt(i);
            if (widget.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
            tmp = widget.getPreferredWidth();
            if (tmp > maxWidth) maxWidth = tmp;
        }
        // Both columns are assumed as wide as the widest child, so a widest child of 120 and a gap
        // of 8 give 248.
        if (useSplit) maxWidth += getContainer().getGapSize() + maxWidth;
        val = getContainer().getPreferredWidth();
        return Math.max(val, maxWidth);
    }

    @Override
    public final int getPreferredHeight() {
        boolean useSplit = isSplitActive();
        int s = children.size, totalBot = 0, totalTop = 0, len = 0;
        if (useSplit) {
            for (int i = 0; i < s; i++) {
                final ContainerWidget tmp = childAt(i);
                if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
                // Start-flagged children sum into one column and the others into the other; the
                // taller column decides.
                if (startFlags.get(i)) totalBot += tmp.getPreferredHeight();
                else totalTop += tmp.getPreferredHeight();
            }
            len = Math.max(totalTop, totalBot);
        } else {
            for (int i = 0; i < s; i++) {
                final ContainerWidget tmp = childAt(i);
                if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
                totalTop += tmp.getPreferredHeight();
            }
            len = totalTop;
        }
        return Math.max(len, getContainer().getPreferredHeight());
    }

	@Override
    public final void removeChildAt(int row) {
        // Flags are removed at the same index after the child, keeping the lists aligned with the
        // remaining children.
        super.removeChildAt(row);
        startFlags.removeAt(row);
        endFlags.removeAt(row);
        fillFlags.removeAt(row);
    }

    @Override
    public final int getMinHeight(final int width) {
        boolean useSplit = isSplitActive();
        int s = children.size, len = 0, len2 = 0;
        if (useSplit) {
            // Column widths are computed as in setSize, so each child is measured at the width
            // setSize gives it.
            int halfWidth = width - (width-getContainer().getGapSize()) * splitPercent / 100 - getContainer().getGapSize(),
                otherHalfWidth =  (width-getContainer().getGapSize()) * splitPercent / 100;
            for (int i = 0; i < s; i++) {
                ContainerWidget tmp = childAt(i);
                if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
                if (startFlags.get(i)) len2 += tmp.getMinHeight(otherHalfWidth);
                else len += tmp.getMinHeight(halfWidth);
            }
            len = Math.max(len, len2);
        } else for (int i = 0; i < s; i++) {
            ContainerWidget tmp = childAt(i);
            if (tmp.getVisibility() == VisibilityState.INVISIBLE_GONE) continue;
            len += tmp.getMinHeight(width);
        }
        return Math.max(len, getContainer().getMinHeight(width));
    }

	@Override
    public final void removeChild2(ContainerWidget child) {
        int idx = indexOf(child);
        // A child that is not present gives -1 and is ignored.
        if (idx >= 0) removeChildAt(idx);
    }

	@Override
    public final void removeAllChildren() {
        // Clears all three flag lists as well, so indices start over from zero for the next added
        // child.
        super.removeAllChildren();
        startFlags.clear();
        endFlags.clear();
        fillFlags.clear();
    }

	// Children have to be added with their flags through addChildWithFlags
	@Override
    public final void addChild(ContainerWidget newChild) { throw null; }

    public final void addChildWithFlags(ContainerWidget newChild, boolean start, boolean end, boolean fill) {
        // Flags are appended before the child, so the lists already hold an entry at the new
        // child's index when the superclass adds it.
        startFlags.add(start); endFlags.add(end); fillFlags.add(fill);
		super.addChild(newChild);
	}

	/**
	 * Adds a row that neither starts, ends nor fills the stack.
	 */
	public final void addFixed(ContainerWidget newChild) {
		addChildWithFlags(newChild, false, false, false);
	}

	@Override 
	public final void onChildChanged(ContainerWidget changed) {
        notifyParent();
    }

    /** @return true if the condition is met and there is at least one child with start=false and one with start=true, false otherwise */
    public final boolean isSplitActive() {
        // Flags of all children are scanned, gone ones included, so a gone child can still enable
        // the split.
        if (conditionMet) {
            boolean one = false, two = false;
            for (int i = 0; i < startFlags.size; i++) if (!startFlags.get(i)) { one = true; break; }
            if (one) {
                for (int i = 0; i < startFlags.size; i++) if (startFlags.get(i)) { two = true; break; }
                return two;
            }
        } return false;
    }

    public SplitStackLayout(SpacerElement params, int maxSize, LayoutCondition condition) {
        super(params, maxSize);
        // Each flag list is created from maxSize, the same value handed to the superclass.
        startFlags = new ObjectList<>(maxSize, 0);
        endFlags = new ObjectList<>(maxSize, 0);
        fillFlags = new ObjectList<>(maxSize, 0);
        // The condition sees this layout before the constructor finishes, so only state set by the
        // superclass and the flag lists is in place at that point.
        conditionMet = condition.matches(this);
        this.condition = condition;
	}

    public final void resetSplitPercent() {
        // Always resolves to 41, clamped to 0..100; the parent is notified only when that differs
        // from the current value.
        int use = MathUtil.clamp(41, 0, 100);
        if (use != this.splitPercent) {
            this.splitPercent = use;
            notifyParent();
        }
    }
	
    // Re-evaluates the condition and relayouts when its result changes
    @Override
    public void updateHover(FrameEvent swipe) {
        // Runs on every hover update; a relayout is requested only when the condition result
        // flips, and the event is always passed on.
        boolean hu = condition.matches(this);
        if (hu != conditionMet) { conditionMet = hu; notifyParent(); }
        super.updateHover(swipe);
    }

	@Override
	public final Spanned getContainer() { return (Spanned) (Object) host; }


	public final void addPrimaryChild(ContainerWidget newChild) {
        // Start flag set: in split mode this child goes to the right column, and it neither ends
        // nor fills.
        addChildWithFlags(newChild, true, false, false);
	}
}
