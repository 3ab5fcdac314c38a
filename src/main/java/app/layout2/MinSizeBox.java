/*
 * Wraps one child and enforces floor sizes. Each size query returns the largest of the configured
 * minimum, the host's value (with the host cast to Pocket) and, when the child is present and not
 * INVISIBLE_GONE, the child's value. The child fills the whole box in setSize, and a child change
 * only notifies the parent.
 */
package app.layout2;

import app.components.Handler16;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.tree3.Pocket;
import app.ui9.VisibilityState;
import app.math.MathUtil;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public class MinSizeBox extends SingleChildContainer {

    /**
     * minWidth can be reassigned while minHeight is final; a direct assignment does not notify the
     * parent.
     */
    public int minWidth;
    public final int minHeight;

    public MinSizeBox() {
        // Floors of 0 leave the host and the child in charge of the reported sizes.
        this(new Handler16<MinSizeBox>((StyleParser) UiProvider.Holder.instance), null, 0, 0);
    }

    public MinSizeBox(Handler16<MinSizeBox> provider, ContainerWidget child, int minWidth, int minHeight) {
        super(provider);
        this.minWidth = minWidth;
        this.minHeight = minHeight;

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
        replaceHost(newProvider, new Handler16<MinSizeBox>(styleParser));
    }

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        ContainerWidget child = this.child;
        if (child != null) {
            // The child occupies the full box; the floors affect only the reported sizes, not
            // placement.
            child.setBounds(0, 0, width, height);
        }
    }

    @Override
    public final int getMinWidth(int availableHeight) {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            // Example: minWidth 100, host 40 and child 160 give 160; with a child of 60 the floor
            // of 100 wins. availableHeight reaches the child unchanged, since this box adds no
            // padding.
            return MathUtil.max(this.minWidth, ((Pocket) this.host).getMinWidth(availableHeight), child.getMinWidth(availableHeight));
        }
        int minWidth = this.minWidth;
        int width = ((Pocket) this.host).getMinWidth(availableHeight);
        // Without a visible child, only the floor and the host's value are compared.
        return (minWidth < width) ? width : minWidth;
    }

    @Override
    public final int getPreferredWidth() {
        ContainerWidget child = this.child;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            return MathUtil.max(this.minWidth, ((Pocket) this.host).getPreferredWidth(), child.getPreferredWidth());
        }
        int minWidth = this.minWidth;
        int width = ((Pocket) this.host).getPreferredWidth();
        return (minWidth < width) ? width : minWidth;
    }

    @Override
    public final int getMinHeight(int availableWidth) {
        ContainerWidget child = this.child;
        int minHeight = this.minHeight;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            // Takes the same three-way maximum as the width queries; availableWidth reaches the
            // child unchanged.
            return MathUtil.max(minHeight, ((Pocket) this.host).getMinHeight(availableWidth), child.getMinHeight(availableWidth));
        }
        int height = ((Pocket) this.host).getMinHeight(availableWidth);
        return (minHeight < height) ? height : minHeight;
    }

    @Override
    public final int getPreferredHeight() {
        ContainerWidget child = this.child;
        int minHeight = this.minHeight;
        if ((child != null) && (child.getVisibility() != VisibilityState.INVISIBLE_GONE)) {
            return MathUtil.max(minHeight, ((Pocket) this.host).getPreferredHeight(), child.getPreferredHeight());
        }
        int height = ((Pocket) this.host).getPreferredHeight();
        return (minHeight < height) ? height : minHeight;
    }

    @Override
    public final Pocket createHost() {
        return (Pocket) this.host;
    }
}
