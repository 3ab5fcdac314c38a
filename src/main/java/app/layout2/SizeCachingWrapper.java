/*
 * A widget with no child whose sizes are the larger of a cached size and the host's sizes, with
 * the host cast to Lattice. The cache is read from sizeSource, and updateHover polls that source
 * and notifies the parent only when the width or height changes.
 */
package app.layout2;

import app.components.SizeCachingWrapperHandler;
import app.font.StyleParser;
import graphics.FrameEvent;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.tree3.Lattice;
import app.widget2.BaseWidget;
import java.util.Objects;

public final class SizeCachingWrapper extends BaseWidget implements SizedComponent {

   public int cachedWidth;

   public int cachedHeight;

    /**
     * Replacing this field does not refresh the cache. The next updateHover compares the new
     * source against the old cached values.
     */
    public SizeSource sizeSource;

    public SizeCachingWrapper() {
        this(new SizeCachingWrapperHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), SizedComponent.EMPTY);
    }

    public SizeCachingWrapper(final SizeSource sizeSource) {
        this(new SizeCachingWrapperHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), sizeSource);
    }

    public SizeCachingWrapper(SizeCachingWrapperHandler host, SizeSource sizeSource) {
        super(host);
        // The cache is filled from the source at once, so the first size queries already use it. A
        // null sizeSource throws NullPointerException here.
        this.cachedWidth = sizeSource.getWidth();
        this.cachedHeight = sizeSource.getHeight();
        this.sizeSource = sizeSource;
    }

    @Override
    public final void setStyle(UiProvider provider) {
        var styleParser = (StyleParser) provider;
        Objects.requireNonNull(styleParser);
        this.replaceHost(new SizeCachingWrapperHandler<>(styleParser));
    }

    @Override
    public final int getMinWidth(int height) {
        final int limit = this.cachedWidth;
        final int scale2 = ((Lattice) host).getMinWidth(height);
        // Example: a cached width of 0 and a host minimum of 40 give 40, while a cache of 150
        // gives 150.
        if (limit < scale2) {
        	return scale2;
        } else {
            return limit;
        }
    }

    @Override
    public final int getPreferredWidth() {
        final int limit = this.cachedWidth;
        final int width = ((Lattice) host).getPreferredWidth();
        if (limit < width) {
        	return width;
        } else {
            return limit;
        }
    }

    @Override
    public final int getPreferredHeight() {
    	final int limit = this.cachedHeight;
    	final int height = ((Lattice) host).getPreferredHeight();
        if (limit < height) {
        	return height;
        } else {
            return limit;
        }
    }

    @Override
    public final int getMinHeight(final int width) {
    	final int limit = this.cachedHeight;
    	// The width argument goes only to the host, because the cached height does not depend on
    	// it.
    	final int offset = ((Lattice) host).getMinHeight(width);
        if (limit < offset) {
        	return offset;
        } else {
            return limit;
        }
    }

    @Override
    public final TouchableElement getHost() {
        return (Lattice)this.host;
    }

    @Override
    public final void updateHover(FrameEvent event) {
        final int width = this.sizeSource.getWidth();
        final int height = this.sizeSource.getHeight();
        // The values are stored before notifyParent, so any queries made in response already see
        // them. With no change, nothing happens.
        if (width != this.cachedWidth || height != this.cachedHeight) {
            this.cachedWidth = width;
            this.cachedHeight = height;
            this.notifyParent();
        }

    }
}
