/*
 * Wraps one child and caps the size it reports at maxWidth and maxHeight, while never going below
 * the host's value, with the host cast to Bucket. For a visible child, a width query measures the
 * child and asks what height that width needs. It caps that height at maxHeight and asks the
 * child's width again for the capped height, keeps the smaller width, caps it by maxWidth, and
 * raises the result to the host's value. Height queries mirror this with the axes swapped. Both
 * caps default to Integer.MAX_VALUE, which leaves the child's values uncapped, and setSize gives
 * the child the whole box.
 */
package app.layout2;

import app.components.Handler15;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.tree3.Bucket;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public class SizeLimitedBox extends SingleChildContainer {

    /**
     * These caps apply only to reported sizes; setSize ignores them and passes the full box to the
     * child.
     */
    public int maxWidth;
    public int maxHeight;

    public SizeLimitedBox(Handler15<SizeLimitedBox> provider) {
        this(provider, null, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public SizeLimitedBox() {
        this(new Handler15<SizeLimitedBox>((StyleParser) UiProvider.Holder.instance), null, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public SizeLimitedBox(Handler15<SizeLimitedBox> provider, ContainerWidget child, int maxWidth, int maxHeight) {
        super(provider);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;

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
        this.notifyParent();
    }

    @Override
    public final void setStyle(UiProvider newProvider) {
        StyleParser styleParser = (StyleParser) newProvider;
        replaceHost(newProvider, new Handler15<SizeLimitedBox>(styleParser));
    }

    @Override
    public final int getMinWidth(int availableHeight) {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int childWidth = child.getMinWidth(availableHeight);
            // The child's minimum height at its own minimum width is the baseline that maxHeight
            // is compared against.
            int childHeight = child.getMinHeight(childWidth);
            int width = ((Bucket) this.host).getMinWidth(availableHeight);
            int maxWidth = this.maxWidth;
            int maxHeight = this.maxHeight;
            // Width the child needs once its height is capped at maxHeight.
            int childU = child.getMinWidth((maxHeight <= childHeight) ? maxHeight : childHeight);
            // Example: the child needs width 100 and then height 300; maxHeight 200 makes it need
            // width 150 at that height. The smaller value, 100, is kept, and a maxWidth of 80 cuts
            // it to 80 before the host's value is compared.
            childWidth = (childWidth > childU) ? childU : childWidth;
            maxWidth = (maxWidth > childWidth) ? childWidth : maxWidth;
            return (width < maxWidth) ? maxWidth : width;
        }
        int width = ((Bucket) this.host).getMinWidth(availableHeight);
        int maxWidth = this.maxWidth;
        // With no visible child, a non-negative maxWidth becomes 0, so the result is the host's
        // width unless that is negative.
        maxWidth = (maxWidth > 0) ? 0 : maxWidth;
        return (width < maxWidth) ? maxWidth : width;
    }

    @Override
    public final int getPreferredWidth() {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int childWidth = child.getPreferredWidth();
            // The preferred width is paired with the child's minimum height at that width, and
            // childU comes from getMinWidth, so the preferred result can fall to a minimum width.
            int childHeight = child.getMinHeight(childWidth);
            int width = ((Bucket) this.host).getPreferredWidth();
            int maxWidth = this.maxWidth;
            int maxHeight = this.maxHeight;
            int childU = child.getMinWidth((maxHeight <= childHeight) ? maxHeight : childHeight);
            childWidth = (childWidth > childU) ? childU : childWidth;
            maxWidth = (maxWidth > childWidth) ? childWidth : maxWidth;
            return (width < maxWidth) ? maxWidth : width;
        }
        int width = ((Bucket) this.host).getPreferredWidth();
        int maxWidth = this.maxWidth;
        maxWidth = (maxWidth > 0) ? 0 : maxWidth;
        return (width < maxWidth) ? maxWidth : width;
    }

    @Override
    public final int getMinHeight(int availableWidth) {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int childHeight = child.getMinHeight(availableWidth);
            int childWidth = child.getMinWidth(childHeight);
            int height = ((Bucket) this.host).getMinHeight(availableWidth);
            int maxHeight = this.maxHeight;
            int maxWidth = this.maxWidth;
            // Height the child needs once its width is capped at maxWidth.
            int childU = child.getMinHeight((maxWidth <= childWidth) ? maxWidth : childWidth);
            // Example: the child needs height 50 and then width 400; maxWidth 300 makes it need
            // height 70. The smaller value, 50, is kept, and maxHeight can only lower it before
            // the host's value is compared.
            childHeight = (childHeight > childU) ? childU : childHeight;
            maxHeight = (maxHeight > childHeight) ? childHeight : maxHeight;
            return (height < maxHeight) ? maxHeight : height;
        }
        int height = ((Bucket) this.host).getMinHeight(availableWidth);
        int maxHeight = this.maxHeight;
        maxHeight = (maxHeight > 0) ? 0 : maxHeight;
        return (height < maxHeight) ? maxHeight : height;
    }

    @Override
    public final int getPreferredHeight() {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            int childHeight = child.getPreferredHeight();
            // The child's minimum width for its preferred height is the width compared with
            // maxWidth.
            int childWidth = child.getMinWidth(childHeight);
            int height = ((Bucket) this.host).getPreferredHeight();
            int maxHeight = this.maxHeight;
            int maxWidth = this.maxWidth;
            int childU = child.getMinHeight((maxWidth <= childWidth) ? maxWidth : childWidth);
            childHeight = (childHeight > childU) ? childU : childHeight;
            maxHeight = (maxHeight > childHeight) ? childHeight : maxHeight;
            return (height < maxHeight) ? maxHeight : height;
        }
        int height = ((Bucket) this.host).getPreferredHeight();
        int maxHeight = this.maxHeight;
        maxHeight = (maxHeight > 0) ? 0 : maxHeight;
        return (height < maxHeight) ? maxHeight : height;
    }

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        ContainerWidget child = this.child;
        if (child != null) {
            // The caps are not applied here; if a parent gives more space than was reported, all
            // of it passes to the child.
            child.setBounds(0, 0, width, height);
        }
    }

    @Override
    public final Bucket createHost() {
        return (Bucket) this.host;
    }
}
