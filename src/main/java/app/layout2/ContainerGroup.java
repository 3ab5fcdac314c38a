package app.layout2;

import app.error.UncheckedException;
import app.log2.Log2;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.store2.ObjectList;
import app.tree3.Tree;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.ui7.ScrollPanel;
import java.util.Comparator;

/**
 * Base for groups that keep an ordered list of child widgets; list order is both paint order and
 * hover order, so later children paint over earlier ones.
 */
public abstract class ContainerGroup<T extends Tree> extends ContainerBase {
    /**
     * Created lazily on the first setOrder call and reused afterwards; stays null until then.
     */
    public ZOrderComparator sorter;
    public final ObjectList<ContainerWidget> children;

    public interface ChildOrder {
        enum Ordering {
            A_BEFORE_B,
            B_BEFORE_A,
            EQUAL
        }

        /**
         * Compares two {@link ContainerWidget}s and returns which of the two
         * should come first in list.
         * If both are equal then they're allowed to be in any order.
         * <p>
         * The result must be consistent between calls.
         *
         * @param a First child to compare.
         * @param b Second child to compare.
         * @return The order of the two children in list of all children.
         */
        Ordering compareChildren(ContainerWidget a, ContainerWidget b);
    }

    /**
     * Adapts a ChildOrder to a Comparator so the child list can be sorted; the order field must be
     * set before compare is called.
     */
    public static final class ZOrderComparator implements Comparator {
        public ChildOrder order;

		@Override
        public final int compare(Object a, Object b) {
            ContainerWidget aw = (ContainerWidget) a;
            ContainerWidget bw = (ContainerWidget) b;

			int n;
            // A null result from compareChildren fails here with a NullPointerException before any
            // case is reached.
            switch (order.compareChildren(aw, bw)) {
                case A_BEFORE_B:
                    n = -1;
                    break;
                case B_BEFORE_A:
                    n = 1;
                    break;
                case EQUAL:
                    n = 0;
                    break;
                // Reached only if Ordering gains a constant that is not handled above.
                default:
                    throw new UncheckedException("Order not implemented.");
            }

			return n;
        }
    }

    public ContainerGroup(T container, int capacity) {
        super(container);
        // Capacity is only the starting size of the list; the list grows past it.
        children = new ObjectList<>(capacity, 0);
    }

    @Override
    public final int getChildCount() {
        return children.size;
    }

    @Override
    public ContainerWidget childAt(int i) {
        return children.get(i);
    }

    @Override
    public final void removeChild(ContainerWidget wid) {
        // Delegates to removeChild2, so subclasses change removal behaviour by overriding
        // removeChild2 instead of this method.
        removeChild2(wid);
    }

    public int indexOf(ContainerWidget wid) {
        // The second argument asks indexOf to compare by identity, so an equal but distinct widget
        // is not found.
        return children.indexOf(wid, true);
    }

    /**
     * Adds a child to this group.
     *
     * @param pos The position for the new child widget.
     * @param wid The child widget to add.
     * @throws UncheckedException if Widget already has a parent.
     */
    public void insertChild(int pos, ContainerWidget wid) {
        // A null child is logged and ignored rather than thrown, unlike a child that already has a
        // parent.
        if (wid == null) {
            Log2.error("Error adding 'null'-child to GUIGroup.");
            return;
        }

        // A widget may belong to only one group; the caller must remove it from its old parent
        // before adding it here.
        if (wid.getParent() != null) {
            throw new UncheckedException("Child already has a parent (remove from there first): " + wid.getParent());
        }

        // The child is inserted before its parent is set, so if insert throws for a bad position
        // the widget keeps no parent.
        children.insert(pos, wid);
        wid.setParent(this);

        // Focus is only given when this group is attached; a detached group leaves the child's
        // focus untouched.
        if (isAttached())
            wid.setFocused(true);

        notifyParent();
    }

    public void addChild(ContainerWidget wid) {
        // Appending is an insert at the current size, so subclass overrides of insertChild also
        // apply to addChild.
        insertChild(this.children.size, wid);
    }

    /**
     * Removes a child at given position index
     *
     * @param pos Position of child to remove out of the child widgets.
     */
    public void removeChildAt(int pos) {
        // An out of range position fails here before any parent or focus state is changed.
        ContainerWidget wid = this.children.removeIndex(pos);

        if(this.isAttached())
            wid.setFocused(false);

        wid.setParent(null);

        notifyParent();
    }

    public void removeChild2(ContainerWidget wid) {
        // Nothing is changed and the parent is not notified when the widget is not a child of this
        // group.
        if(this.children.removeValue(wid)) {
			if(this.isAttached())
				wid.setFocused(false);

			wid.setParent(null);

			notifyParent();
		}
    }

    /**
     * Removes all children of this group.
     */
    public void removeAllChildren() {
        // An empty group returns early so the parent is not notified for a change that did not
        // happen.
        int d = this.children.size;
        if(d <= 0)
            return;

        // Read once before the loop; every child is unfocused under the same attached state.
        boolean att = this.isAttached();
        for(int i = 0; i < d; i++) {
            ContainerWidget wid = this.children.get(i);
			if(att)
				wid.setFocused(false);

            wid.setParent(null);
        }

        // Parents are cleared first and the list is emptied afterwards, so children.get stays
        // valid across the whole loop.
        this.children.clear();

        notifyParent();
    }

    @Override
    public void paintBackground(Canvas c) {
        this.getContainer().paintBackground(c);

        final int d = this.children.size;
        // Culling is only tried at 16 or more children; below that every visible child is drawn
        // without bounds tests.
        if (d >= 16) {
            final ScrollPanel par = getScrollPanel();
            final int maxX, maxY;
            // Without a window the limits are Integer.MAX_VALUE, so the size tests below are false
            // and no child is culled.
            if (par == null) {
                maxX = Integer.MAX_VALUE;
                maxY = Integer.MAX_VALUE;
            } else {
                maxX = par.width;
                maxY = par.height;
            }

            final int width = this.width, height = this.height;
            // Culling on an axis happens only when the group is larger than the window on that
            // axis.
            if (height > maxY) {
                if (width > maxX) {
                    // The visible span in local coordinates begins at minus the absolute position;
                    // with absolute x of -200 and a window 800 wide, children touching x 200 to
                    // 1000 are drawn.
                    final int sX = (-this.getAbsoluteX()) - 0;
                    final int eX = sX + maxX + 0 + 0;
                    final int sY = (-this.getAbsoluteY()) - 0;
                    final int eY = sY + maxY + 0 + 0;
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        // The edge tests use less-or-equal and greater-or-equal, so a child
                        // exactly touching the visible span is still drawn.
                        if (wid.isVisible() && wid.getY() <= eY && (wid.getY() + wid.getHeight()) >= sY && wid.getX() <= eX && (wid.getX() + wid.getWidth()) >= sX) {
                            // Each child is drawn in its own coordinates; every pushTranslate is
                            // matched by a pop so offsets do not build up across children.
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawChild(c, wid);
                            c.pop();
                        }
                    }
                } else {
                    final int sY = (-this.getAbsoluteY()) - 0;
                    final int eY = sY + maxY + 0 + 0;
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        if (wid.isVisible() && wid.getY() <= eY && (wid.getY() + wid.getHeight()) >= sY) {
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawChild(c, wid);
                            c.pop();
                        }
                    }
                }
            } else {
                if (width > maxX) {
                    final int sX = (-this.getAbsoluteX()) - 0;
                    final int eX = sX + maxX + 0 + 0;
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        if (wid.isVisible() && wid.getX() <= eX && (wid.getX() + wid.getWidth()) >= sX) {
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawChild(c, wid);
                            c.pop();
                        }
                    }
                } else {
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        if (wid.isVisible()) {
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawChild(c, wid);
                            c.pop();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < d; i++) {
                final ContainerWidget wid = this.children.get(i);
                if (wid.isVisible()) {
                    c.pushTranslate(wid.getX(), wid.getY());
                    this.drawChild(c, wid);
                    c.pop();
                }
            }
        }
    }

    /**
     * Draws ContainerWidget using widget canvas.
     * Called for all children during {@link ContainerWidget#paintBackground(Canvas)}.
     *
     * <p>Passes already prepared canvas so transforms and clip area are done.
     *
     * @param canvas The prepared canvas for this child.
     * @param child  The child that is currently being drawn.
     */
    public void drawChild(Canvas canvas, ContainerWidget child) {
        child.paintBackground(canvas);
    }

    /**
     * Specifies in which order children are supposed to paint over each other.
     * Must be consistent between frames and not change during one.
     *
     * @param order The order of the children.
     */
    public final void setOrder(ChildOrder order) {
        if (this.sorter == null)
            this.sorter = new ZOrderComparator();

        this.sorter.order = order;
        // Sorting changes paint order only; children added after this call are appended and not
        // placed by the order.
        this.children.sort(this.sorter);

        this.notifyParent();
    }

    @Override
    public void paint(Canvas c) {
        // The container paints first, so the children's overlay paint lands on top of it.
        this.getContainer().paint(c);

        // Same culling rules as paintBackground, applied to the overlay pass.
        final int d = this.children.size;
        if (d >= 16) {
            final ScrollPanel par = getScrollPanel();
            final int maxX, maxY;
            if (par == null) {
                maxX = Integer.MAX_VALUE;
                maxY = Integer.MAX_VALUE;
            } else {
                maxX = par.width;
                maxY = par.height;
            }

            final int width = this.width, height = this.height;
            if (height > maxY) {
                if (width > maxX) {
                    final int sX = (-this.getAbsoluteX()) - 0;
                    final int eX = sX + maxX + 0 + 0;
                    final int sY = (-this.getAbsoluteY()) - 0;
                    final int eY = sY + maxY + 0 + 0;
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        if (wid.isVisible() && wid.getY() <= eY && (wid.getY() + wid.getHeight()) >= sY && wid.getX() <= eX && (wid.getX() + wid.getWidth()) >= sX) {
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawOverlayChild(c, wid);
                            c.pop();
                        }
                    }
                } else {
                    final int sY = (-this.getAbsoluteY()) - 0;
                    final int eY = sY + maxY + 0 + 0;
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        if (wid.isVisible() && wid.getY() <= eY && (wid.getY() + wid.getHeight()) >= sY) {
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawOverlayChild(c, wid);
                            c.pop();
                        }
                    }
                }
            } else {
                if (width > maxX) {
                    final int sX = (-this.getAbsoluteX()) - 0;
                    final int eX = sX + maxX + 0 + 0;
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        if (wid.isVisible() && wid.getX() <= eX && (wid.getX() + wid.getWidth()) >= sX) {
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawOverlayChild(c, wid);
                            c.pop();
                        }
                    }
                } else {
                    for (int i = 0; i < d; i++) {
                        final ContainerWidget wid = this.children.get(i);
                        if (wid.isVisible()) {
                            c.pushTranslate(wid.getX(), wid.getY());
                            this.drawOverlayChild(c, wid);
                            c.pop();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < d; i++) {
                final ContainerWidget wid = this.children.get(i);
                if (wid.isVisible()) {
                    c.pushTranslate(wid.getX(), wid.getY());
                    this.drawOverlayChild(c, wid);
                    c.pop();
                }
            }
        }
    }

    /**
     * Draws ContainerWidget using widget canvas.
     * Called for all children during {@link ContainerWidget#paint(Canvas)}.
     *
     * <p>Passes already prepared canvas so transforms and clip area are done.
     *
     * @param canvas The prepared canvas for this child.
     * @param child  The child that is currently being drawn.
     */
    public void drawOverlayChild(Canvas canvas, ContainerWidget child) {
        child.paint(canvas);
    }

    @Override
    public void updateHover(FrameEvent frameEvent) {
        final ObjectList<ContainerWidget> ch = this.children;
        final int i = ch.size;
        // Hidden children get no hover update; all visible ones do, with no hit test here.
        for (int j = 0; j < i; j++) {
            final ContainerWidget wid = ch.get(j);
            if(wid.isVisible())
                wid.updateHover(frameEvent);
        }
    }

    /**
     * Returns the container this group manages for style purposes.
     * Child positions and group size are based on this container.
     *
     * @return The container for style and layout connection.
     */
    public abstract Tree getContainer();
}
