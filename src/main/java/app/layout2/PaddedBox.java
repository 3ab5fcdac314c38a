/*
 * Wraps one child and surrounds it with four paddings that can be changed later through setters.
 * Size queries subtract the other axis's paddings from the size passed to the child, add this
 * axis's paddings to the child's answer, and return the larger of that and the host's value, with
 * the host cast to Ledger. With no visible child, only the host's value counts. setSize places the
 * child inside the paddings, and each setter notifies the parent only when its value actually
 * changes.
 */
package app.layout2;

import app.components.Handler17;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.tree3.Ledger;
import app.ui9.VisibilityState;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public class PaddedBox extends SingleChildContainer {

    /**
     * The fields can be assigned directly, but only the setters notify the parent of a change.
     */
    public int left;
    public int right;
    public int top;
    public int bottom;

    public PaddedBox(Handler17<PaddedBox> provider) {
        this(provider, null, 0, 0, 0, 0);
    }

    /**
     * Applies the same padding to all four sides.
     */
    public PaddedBox(int padding, ContainerWidget child) {
        this(new Handler17<PaddedBox>((StyleParser) UiProvider.Holder.instance), child, padding);
    }

    /**
     * The top padding is always 0 in this form.
     */
    public PaddedBox(int left, int right, int bottom, ContainerWidget child) {
        this(new Handler17<PaddedBox>((StyleParser) UiProvider.Holder.instance), child, left, right, 0, bottom);
    }

    public PaddedBox(int left, int right, int top, int bottom, ContainerWidget child) {
        this(new Handler17<PaddedBox>((StyleParser) UiProvider.Holder.instance), child, left, right, top, bottom);
    }

    public PaddedBox(ContainerWidget child) {
        this(new Handler17<PaddedBox>((StyleParser) UiProvider.Holder.instance), child, 0, 0, 0, 0);
    }

    public PaddedBox() {
        this(new Handler17<PaddedBox>((StyleParser) UiProvider.Holder.instance), null, 0, 0, 0, 0);
    }

    /**
     * Every other constructor funnels into this one; the paddings are stored before the child is
     * installed.
     */
    public PaddedBox(Handler17<PaddedBox> provider, ContainerWidget child, int left, int right, int top, int bottom) {
        super(provider);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        if (child != null) {
            this.setChild(child);
        }
    }

    // Uses fixed paddings; the argument is not used.
    public PaddedBox(Handler17<PaddedBox> provider, int padding) {
        this(provider, null, 4, 0, 0, 3);
    }

    public PaddedBox(Handler17<PaddedBox> provider, ContainerWidget child, int padding) {
        // Example: padding 5 sets all four sides to 5.
        this(provider, child, padding, padding, padding, padding);
    }

    public PaddedBox(Handler17<PaddedBox> provider, ContainerBase child) {
        this(provider, child, 0, 0, 0, 0);
    }

    /**
     * This method is not final, and the size queries and setSize call it, so a subclass that
     * overrides it changes which widget is measured and laid out.
     */
    @Override
    public ContainerWidget getChild() {
        return this.child;
    }

    @Override
    public final void setChild(ContainerWidget childWidget) {
        super.setChild(childWidget);
    }

    @Override
    public final void onChildChanged(ContainerWidget child) {
        this.notifyParent();
    }

    @Override
    public final void setStyle(UiProvider newProvider) {
        StyleParser styleParser = (StyleParser) newProvider;
        replaceHost(newProvider, new Handler17<PaddedBox>(styleParser));
    }

    @Override
    public final int getMinWidth(int availableHeight) {
        ContainerWidget child = this.getChild();
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int width = ((Ledger) this.host).getMinWidth(availableHeight);
            // Example: availableHeight 100 with top 4 and bottom 3 gives the child 93; a child
            // minimum of 50 with left 4 and right 0 yields 54 unless the host asks for more.
            int childMin = child.getMinWidth(availableHeight - top - bottom);
            int f = childMin + left + right;
            return (width < f) ? f : width;
        } else {
            int width = this.createHost().getMinWidth(availableHeight);
            return width;
        }
    }

    @Override
    public final int getPreferredWidth() {
        ContainerWidget child = this.getChild();
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int width = ((Ledger) this.host).getPreferredWidth();
            // There is no argument to shrink, so only left and right are added.
            int childPreferred = child.getPreferredWidth();
            int c = childPreferred + left + right;
            return (width < c) ? c : width;
        } else {
            int width = this.createHost().getPreferredWidth();
            return width;
        }
    }

    @Override
    public final int getMinHeight(int availableWidth) {
        ContainerWidget child = this.getChild();
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int height = ((Ledger) this.host).getMinHeight(availableWidth);
            int childMin = child.getMinHeight(availableWidth - left - right);
            int f = childMin + top + bottom;
            return (height < f) ? f : height;
        } else {
            int height = this.createHost().getMinHeight(availableWidth);
            return height;
        }
    }

    @Override
    public final int getPreferredHeight() {
        ContainerWidget child = this.getChild();
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int height = ((Ledger) this.host).getPreferredHeight();
            int childPreferred = child.getPreferredHeight();
            int c = childPreferred + top + bottom;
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
        ContainerWidget child = this.getChild();
        if (child != null) {
            // Example: a 200 by 100 box with left 4, right 0, top 0 and bottom 3 puts the child at
            // (4, 0), sized 196 by 97.
            child.setBounds(left, top, width - left - right, height - top - bottom);
        }
    }

    @Override
    public final Ledger createHost() {
        return (Ledger) this.host;
    }

    /**
     * Equal values return early, so repeated calls with the same padding do not notify the parent;
     * the child's bounds follow from the next setSize call, not from here.
     */
    public final void setLeft(int left) {
        if (left != this.left) {
            this.left = left;
            this.notifyParent();
        }
    }

    public final void setRight(int right) {
        if (right != this.right) {
            this.right = right;
            this.notifyParent();
        }
    }

    public final void setTop(int top) {
        if (top != this.top) {
            this.top = top;
            this.notifyParent();
        }
    }

    public final void setBottom(int bottom) {
        if (bottom != this.bottom) {
            this.bottom = bottom;
            this.notifyParent();
        }
    }
}
