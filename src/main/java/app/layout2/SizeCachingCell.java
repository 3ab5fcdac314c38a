/*
 * Wraps one child that always fills the cell, and reports sizes no smaller than those last read
 * from sizeSource. updateHover reads sizeSource, caches the width and height, and notifies the
 * parent on a change before running the base update. The four size queries return the larger of
 * that cache and the host's value, with the host cast to Grid.
 */
package app.layout2;

import app.components.SizeCachingCellHandler;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.tree3.Grid;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;
import java.util.Objects;

public final class SizeCachingCell extends SingleChildContainer implements SizedComponent {

    /**
     * Starts as EMPTY, so until this field is replaced the cache stays at 0 and the host alone
     * sets the size.
     */
    public SizeSource sizeSource = SizedComponent.EMPTY;

    public int cachedWidth = 0;

    public int cachedHeight = 0;

    public SizeCachingCell() {
        this(new SizeCachingCellHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), (ContainerBase)null);
    }

    public SizeCachingCell(final ContainerBase child) {
        this(new SizeCachingCellHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), child);
    }

    public SizeCachingCell(SizeCachingCellHandler host, ContainerBase child) {
        super(host);
        if (child != null) {
            super.setChild(child);
        }

    }

    @Override
    public final void setStyle(UiProvider provider) {
        final StyleParser styleParser = (StyleParser)provider;
        // getClass() serves as the null check: a null provider throws NullPointerException before
        // any handler is built.
        styleParser.getClass();
        this.replaceHost(provider, new SizeCachingCellHandler<>(styleParser));
    }

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        ContainerWidget child = this.child;
        if (child != null) {
            // The child gets the whole cell, with no placement or offset.
            child.setBounds(0, 0, width, height);
        }

    }

    @Override
    public final int getMinWidth(final int height) {
    	final int limit = this.cachedWidth;
    	final int scale2 = ((Grid) host).getMinWidth(height);
        // Example: a cached width of 120 and a host minimum of 80 give 120, while a cache of 0
        // gives 80.
        if (limit < scale2) {
        	return scale2;
        } else {
            return limit;
        }
    }

    @Override
    public final int getPreferredWidth() {
    	final int limit = this.cachedWidth;
    	final int width = ((Grid) host).getPreferredWidth();
        if (limit < width) {
        	return width;
        } else {
            return limit;
        }
    }

    @Override
    public final int getPreferredHeight() {
    	final int limit = this.cachedHeight;
    	final int height = ((Grid) host).getPreferredHeight();
        if (limit < height) {
        	return height;
        } else {
            return limit;
        }
    }

    @Override
    public final int getMinHeight(final int width) {
    	final int limit = this.cachedHeight;
    	final int offset = ((Grid) host).getMinHeight(width);
        if (limit < offset) {
        	return offset;
        } else {
            return limit;
        }
    }

    @Override
    public final ListElement createHost() {
        return (Grid)this.host;
    }

    @Override
    public final ContainerWidget getChild() {
        return this.child;
    }

    @Override
    public final void setChild(final ContainerWidget child) {
        super.setChild(child);
    }

    @Override
    public final void onChildChanged(final ContainerWidget changedChild) {
        // Every child change goes to the parent. The cell's own sizes come only from the cache and
        // the host, not from the child.
        this.notifyParent();
    }

    @Override
    public final void updateHover(FrameEvent event) {
        int width = this.sizeSource.getWidth();
        int height = this.sizeSource.getHeight();
        // The cache is updated before notifyParent, so the parent's size queries already see the
        // new values.
        if (width != this.cachedWidth || height != this.cachedHeight) {
            this.cachedWidth = width;
            this.cachedHeight = height;
            this.notifyParent();
        }

        super.updateHover(event);
    }
}
