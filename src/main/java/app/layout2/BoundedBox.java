/*
 * Wraps one child widget and lets a LimitProvider supply size floors that are re-read on every
 * updateHover pass. Each of the four size queries returns the larger of a stored value (lastWidth
 * or lastHeight) and the host's value, with the host cast to Ring, so a limit can only enlarge
 * what the host reports. When updateHover sees the provider's values change, it stores them, flags
 * layoutPending and notifies the parent. The same pass then runs the superclass, lays the child
 * out over the whole box and clears the flag. Changing the child also sets layoutPending, so the
 * next pass lays the child out again.
 */
package app.layout2;

import app.components.Handler14;
import app.error.UncheckedException;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.tree3.Ring;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.widget2.SingleChildContainer;

public final class BoundedBox extends SingleChildContainer {

    /**
     * Starts true so the first updateHover pass sets the child's bounds even when no limit has
     * changed.
     */
    public boolean layoutPending = true;
    /**
     * Both stored values start at 0, so until updateHover stores provider values the size queries
     * return the host's values unchanged.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;

    /**
     * Never null once constructed, because the three-argument constructor throws
     * UncheckedException when given null.
     */
    public LimitProvider limits;

    public BoundedBox(ContainerWidget child, LimitProvider limits) {
        this(new Handler14<BoundedBox>((StyleParser) UiProvider.Holder.instance), child, limits);
    }

    public BoundedBox() {
        // DEFAULT_LIMITS returns 0 for both limits, which matches the initial stored values, so
        // this box never raises the host's sizes.
        this(new Handler14<BoundedBox>((StyleParser) UiProvider.Holder.instance), null, DEFAULT_LIMITS);
    }

    public BoundedBox(Handler14<BoundedBox> provider, ContainerWidget child, LimitProvider limits) {
        super(provider);

        // The check runs before the child is installed, so a rejected box never holds a child.
        if (limits == null) {
            throw new UncheckedException("Processor cannot be 'null'.");
        }
        this.limits = limits;

        if (child != null) {
            this.setChild(child);
        }
    }

    @Override
    public final ContainerWidget getChild() {
        return this.child;
    }

    @Override
    public final void setChild(ContainerWidget childWidget) {
        super.setChild(childWidget);
    }

    @Override
    public final void onChildChanged(ContainerWidget child) {
        // Only flags the layout and does not notify the parent; the child's bounds are reapplied
        // on the next updateHover pass.
        this.layoutPending = true;
    }

    public interface LimitProvider {
        int getHeightLimit();
        int getWidthLimit(BoundedBox owner);
    }

    /**
     * Derives both limits from the debug overlay's current size, less the fixed offset given at
     * construction.
     */
    public static final class ScreenLimit implements LimitProvider {
        
        public final int offset;
        public final int maxSize;

        public ScreenLimit(int offset, int maxSize) {
            this.offset = offset;
            this.maxSize = maxSize;
        }

        @Override
        public final int getHeightLimit() {
            // Example: offset 6 gives 20, so an overlay 1024 wide yields 780 and one 600 wide
            // yields 500.
            int overlay = offset + 14;
            int hb = Layouts.debugOverlay.width;

            if (hb >= 800)
                return 800 - overlay;
            else
                return 520 - overlay;
        }

        @Override
        public final int getWidthLimit(BoundedBox owner) {
            FocusContainer overlay = Layouts.debugOverlay;
            int width = overlay.width;
            int height = overlay.height;

            // Example: overlay height 900 and offset 40 give 800; the excess of 200 loses 20, so
            // 780 is returned in portrait, or maxSize if that is smaller in landscape.
            int a = (height - 60) - offset;

            // Sizes above 600 only grow by 90% of the excess.
            if (a >= 600) {
                int diff = a - 600;
                // Integer division truncates, so an excess of 15 removes 1 rather than 1.5.
                a -= (diff * 10) / 100;
            }
            // maxSize caps the result only when the overlay is wider than it is tall; a portrait
            // or square overlay returns the reduced value uncapped.
            if (width > height) {
                if (a > this.maxSize) {
                    return this.maxSize;
                } else {
                    return a;
                }
            } else {
                return a;
            }
        }
    }

    /**
     * Both limits are 0, the same as the initial stored values, so updateHover never detects a
     * change with this provider.
     */
    public static final LimitProvider DEFAULT_LIMITS = new LimitProvider() {
        @Override
        public final int getHeightLimit() {
            return 0;
        }

        @Override
        public final int getWidthLimit(BoundedBox owner) {
            return 0;
        }
    };

    @Override
    public final void setStyle(UiProvider newProvider) {
        StyleParser styleParser = (StyleParser) newProvider;
        // Replaces the host with a fresh Handler14 built on the new provider cast to StyleParser;
        // a provider that is not a StyleParser makes the cast throw ClassCastException.
        replaceHost(newProvider, new Handler14<BoundedBox>(styleParser));
    }

    @Override
    public final int getMinWidth(int availableHeight) {
        int maxWidth = this.lastWidth;
        int minWidth = ((Ring) this.host).getMinWidth(availableHeight);
        // Example: lastWidth 300 and a host minimum of 120 give 300; with lastWidth 0 the result
        // is 120.
        return maxWidth < minWidth ? minWidth : maxWidth;
    }

    @Override
    public final int getPreferredWidth() {
        int maxWidth = this.lastWidth;
        int prefWidth = ((Ring) this.host).getPreferredWidth();
        return maxWidth < prefWidth ? prefWidth : maxWidth;
    }

    @Override
    public final int getMinHeight(int availableWidth) {
        int maxHeight = this.lastHeight;
        int minHeight = ((Ring) this.host).getMinHeight(availableWidth);
        return maxHeight < minHeight ? minHeight : maxHeight;
    }

    @Override
    public final int getPreferredHeight() {
        int maxHeight = this.lastHeight;
        int prefHeight = ((Ring) this.host).getPreferredHeight();
        return maxHeight < prefHeight ? prefHeight : maxHeight;
    }

    @Override
    public final void setSize(int width, int height) {
        // The child always fills the box from the origin; updateHover later reuses these stored
        // dimensions when layout is pending.
        this.width = width;
        this.height = height;

        ContainerWidget child = this.child;
        if (child != null) {
            child.setBounds(0, 0, width, height);
        }
    }

    @Override
    public final ListElement createHost() {
        return (Ring) this.host;
    }

    @Override
    public final void updateHover(FrameEvent p) {
        // Both limits are read on every pass, so a provider based on the overlay follows window
        // resizes without any other trigger.
        int maxHeight = this.limits.getHeightLimit();
        int maxWidth = this.limits.getWidthLimit(this);

        if (maxHeight != this.lastWidth || maxWidth != this.lastHeight) {
            this.lastWidth = maxHeight;
            this.lastHeight = maxWidth;
            this.layoutPending = true;

            // The parent is notified only on a change, so steady limits cause no relayout request.
            this.notifyParent();
        }

        // The child is laid out after the superclass pass, using this.width and this.height as
        // they stand at that point.
        super.updateHover(p);

        if (this.layoutPending) {
            ContainerWidget child = this.child;
            if (child != null) {
                child.setBounds(0, 0, this.width, this.height);
            }

            // The flag is cleared even when there is no child, so nothing is pending until the
            // child or the limits change again.
            this.layoutPending = false;
        }
    }

}
