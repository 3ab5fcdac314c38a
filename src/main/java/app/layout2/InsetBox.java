/*
 * Wraps one child and lays it out inset from the box's edges by amounts that an Insets strategy
 * supplies. The constructor and each updateHover pass read the left inset, call refresh, then read
 * the top and bottom insets. When a pass finds a difference, it stores the new values and notifies
 * the parent. The four size queries shrink the cross-axis argument by the insets, add the insets
 * to the child's own measure, and take the larger of that and the host's value. They fall back to
 * the host alone when the child is missing or gone, and setSize places the child inside the same
 * insets.
 */
package app.layout2;

import app.components.Handler18;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.tree3.Catalog;
import app.ui6.Layouts;
import app.ui6.Layouts.DebugOverlay;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public final class InsetBox extends SingleChildContainer {

    /**
     * Cached copies of the strategy's values: the size queries and setSize read these rather than
     * the strategy, so they lag until updateHover refreshes them.
     */
    public int leftInset;
    public int rightInset;
    public int topInset;
    public int bottomInset;

    /**
     * Must not be null, because the constructor dereferences it at once and a null throws
     * NullPointerException.
     */
    public Insets insets;

    public InsetBox(AlignedCell child, Insets insets) {
        this(new Handler18<InsetBox>((StyleParser) UiProvider.Holder.instance), child, insets);
    }

    public InsetBox() {
        // Goes through the two-argument constructor with NO_INSETS, so all cached insets start at
        // 0.
        this(new Handler18<InsetBox>((StyleParser) UiProvider.Holder.instance), null);
    }

    public InsetBox(Handler18<InsetBox> provider, ContainerWidget child) {
        this(provider, child, NO_INSETS);
    }

    public InsetBox(Handler18<InsetBox> provider, ContainerWidget child, Insets insets) {
        super(provider);

        // getLeftInset is read before refresh and the other insets after it, which is the same
        // order updateHover uses, so a strategy sees the same call sequence each time.
        this.leftInset = insets.getLeftInset();
        insets.refresh();
        this.rightInset = 0;
        this.topInset = insets.getTopInset();
        this.bottomInset = insets.getBottomInset();

        this.insets = insets;

        if (child != null) {
            // Calls the superclass directly to install the child.
            super.setChild(child);
        }
    }

    @Override
    public final ContainerWidget getChild() {
        return this.child;
    }

    // Installs the given child through the superclass.
    @Override
    public final void setChild(ContainerWidget childWidget) {
        super.setChild(childWidget);
    }

    @Override
    public final void onChildChanged(ContainerWidget child) {
        // A child change notifies the parent at once instead of setting a pending flag.
        this.notifyParent();
    }

    @Override
    public final void setStyle(UiProvider newProvider) {
        StyleParser styleParser = (StyleParser) newProvider;
        this.replaceHost(newProvider, new Handler18<InsetBox>(styleParser));
    }

    @Override
    public final int getMinWidth(int availableHeight) {
        ContainerWidget child = this.child;
        // A child whose visibility is INVISIBLE_GONE is measured as if absent, so the box shrinks
        // to the host's size instead of keeping room for it.
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int width = ((Catalog) this.host).getMinWidth(availableHeight);
            // The child gets the height left after the vertical insets. Example: availableHeight
            // 100, top 10 and bottom 6 leave 84; a child minimum of 50 with left 8 gives f = 58,
            // which is returned unless the host asks for more.
            int childMin = child.getMinWidth(availableHeight - this.topInset - this.bottomInset);
            int f = childMin + this.leftInset + this.rightInset;
            return (width < f) ? f : width;
        } else {
            // createHost returns the same host cast to Catalog, so both branches consult one host
            // object.
            int width = this.createHost().getMinWidth(availableHeight);
            return width;
        }
    }

    @Override
    public final int getPreferredWidth() {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int width = ((Catalog) this.host).getPreferredWidth();
            // Preferred sizes take no argument, so nothing is subtracted here; the horizontal
            // insets are only added.
            int childPreferred = child.getPreferredWidth();
            int c = childPreferred + this.leftInset + this.rightInset;
            return (width < c) ? c : width;
        } else {
            int width = this.createHost().getPreferredWidth();
            return width;
        }
    }

    @Override
    public final int getMinHeight(int availableWidth) {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int height = ((Catalog) this.host).getMinHeight(availableWidth);
            // Example: availableWidth 200 with left 8 leaves 192 for the child; a child minimum of
            // 40 with top 10 and bottom 6 gives 56.
            int childMin = child.getMinHeight(availableWidth - this.leftInset - this.rightInset);
            int f = childMin + this.topInset + this.bottomInset;
            return (height < f) ? f : height;
        } else {
            int height = this.createHost().getMinHeight(availableWidth);
            return height;
        }
    }

    @Override
    public final int getPreferredHeight() {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int height = ((Catalog) this.host).getPreferredHeight();
            int childPreferred = child.getPreferredHeight();
            int c = childPreferred + this.topInset + this.bottomInset;
            return (height < c) ? c : height;
        } else {
            int height = this.createHost().getPreferredHeight();
            return height;
        }
    }

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        ContainerWidget child = this.child;
        if (child != null) {
            // Example: a 100 by 80 box with left 8, top 10 and bottom 6 places the child at (8,
            // 10), sized 92 by 64. Insets larger than the box give the child a negative width or
            // height, which is passed on as is.
            child.setBounds(this.leftInset, this.topInset, width - this.leftInset - this.rightInset, height - this.topInset - this.bottomInset);
        }
    }

    @Override
    public final Catalog createHost() {
        return (Catalog) this.host;
    }

    @Override
    public final void updateHover(FrameEvent p) {
        // Uses the same read order as the constructor: left before refresh, top and bottom after
        // it.
        int newLeftInset = this.insets.getLeftInset();
        this.insets.refresh();
        int newTopInset = this.insets.getTopInset();
        int newBottomInset = this.insets.getBottomInset();

        boolean changed =
                (newLeftInset != this.leftInset)
                        || (this.rightInset != 0)
                        || (newTopInset != this.topInset)
                        || (newBottomInset != this.bottomInset);

        if (changed) {
            this.leftInset = newLeftInset;
            this.rightInset = 0;
            this.topInset = newTopInset;
            this.bottomInset = newBottomInset;
            // A change notifies the parent but does not reposition the child here; the child's
            // bounds follow from the next setSize call.
            this.notifyParent();
        }

        super.updateHover(p);
    }

    /**
     * All insets are zero and refresh does nothing, so boxes using this strategy never see a
     * change in updateHover.
     */
    public static final Insets NO_INSETS = new Insets() {
        @Override
        public final int getLeftInset() {
            return 0;
        }

        @Override
        public final void refresh() {
        }

        @Override
        public final int getTopInset() {
            return 0;
        }

        @Override
        public final int getBottomInset() {
            return 0;
        }
    };

    /**
     * Keeps left at 0 and takes top and bottom from the debug overlay's scrollbar metrics.
     */
    public static final Insets SYSTEM_INSETS = new Insets() {
        @Override
        public final int getLeftInset() {
            return 0;
        }

        @Override
        public final void refresh() {
        }

        // Only applied in portrait orientation.
        @Override
        public final int getTopInset() {
            final DebugOverlay debugOverlay = Layouts.debugOverlay;
            if (debugOverlay.width < debugOverlay.height) {
                return debugOverlay.getScrollbarMetrics().getTop();
            } else {
                return 0;
            }
        }

        @Override
        public final int getBottomInset() {
            // Uses the same portrait test as getTopInset; a square overlay fails the test and
            // returns 0.
            final DebugOverlay debugOverlay = Layouts.debugOverlay;
            if (debugOverlay.width < debugOverlay.height) {
                return debugOverlay.getScrollbarMetrics().getBottom();
            } else {
                return 0;
            }
        }
    };

    /**
     * updateHover calls getLeftInset, then refresh, then getTopInset and getBottomInset once per
     * pass; there is no right inset to query.
     */
    public interface Insets {
        int getLeftInset();

        void refresh();

        int getTopInset();

        int getBottomInset();
    }

    /**
     * Fixes left and bottom at 0 with a no-op refresh, so subclasses supply only getTopInset.
     */
    public abstract static class PartialInsetsNoTop implements Insets {
        @Override
        public final int getLeftInset() {
            return 0;
        }

        @Override
        public final void refresh() {
        }

        @Override
        public final int getBottomInset() {
            return 0;
        }
    }

    /**
     * Fixes top and left at 0 with a no-op refresh, so subclasses supply only getBottomInset.
     */
    public abstract static class PartialInsetsNoBottom implements Insets {
        @Override
        public final int getTopInset() {
            return 0;
        }

        @Override
        public final void refresh() {
        }

        @Override
        public final int getLeftInset() {
            return 0;
        }
    }

    /**
     * Fixes top and bottom at 0 with a no-op refresh, so subclasses supply only getLeftInset.
     */
    public abstract static class PartialInsetsNoLeft implements Insets {
        @Override
        public final void refresh() {
        }

        @Override
        public final int getTopInset() {
            return 0;
        }

        @Override
        public final int getBottomInset() {
            return 0;
        }
    }

}
