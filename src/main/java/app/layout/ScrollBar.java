/*
 * Paints one scroll bar, horizontal or vertical according to the bound FlingScroller's
 * orientation, and places its thumb from the child's offset. inverted puts the bar on the bottom
 * or right edge, and otherwise on the top or left. The four inset methods reserve its thickness on
 * that same edge. bind must run before the insets, contains, isNestedScrolling or paint, since
 * they all read the model. paint mirrors the model's scroll state and switches the cursor around
 * drags.
 */
package app.layout;

import app.font.StyleParser;
import app.font2.Overlay;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.model4.NavigableModel;
import app.scroll.FlingScroller;
import app.widget2.Widget;
import input.Cursor;
import input.Mouse;
import ui.layout.Orientation;

public class ScrollBar<T extends FlingScroller>
        extends AbstractTextRenderer
        implements NavigableModel {

    /**
     * Shared by the descriptor's getType and the constructor's style lookup.
     */
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    public static final
    class ScrollBarDescriptor
    extends Params
    {
        public
        ScrollBarDescriptor(
                    final Insets padding,
                    final Bounds2 prefs,
                  final Cursor font,
                       final boolean enabled,
        final Overlay.OverlayBase primaryLayer, final RenderSurface primarySurface,
      final Overlay.OverlayBase secondaryLayer,
          final Overlay.OverlayBase frontLayer, final Overlay.OverlayBase backLayer,
          final RenderSurface frontSurface,
              final RenderSurface backSurface,
                  final RenderSurface fillSurface)
        {
            super( padding, prefs, font, enabled,
                    primaryLayer, primarySurface,
                    secondaryLayer,
                    frontLayer, backLayer,
                    frontSurface, backSurface,
                    fillSurface);
        }

        @Override
        public final
        StyleParser.IdentityKey getType() { return TYPE; }

    }

    @Override
    public final
    int
    getRightInset() {
        // A vertical bar adds its thickness on the right only when inverted; getLeftInset
        // covers the non-inverted case.
        return padding.right+(inverted && model.orientation == Orientation.VERTICAL ? secondaryLayer.getWidth():0);
    }

    @Override
    public final
    int
    getBottomInset() {
        // Mirrors getRightInset for the horizontal bar, using primaryLayer's height as its
        // thickness.
        return padding.bottom+(inverted && model.orientation == Orientation.HORIZONTAL ? primaryLayer.getHeight():0);
    }

    @Override
    public final
    void
    bind(final Widget model_) {
        // Throws ClassCastException for any widget that is not a FlingScroller.
        this.model= (FlingScroller) model_;
    }

    @Override
    public
    boolean
    isNestedScrolling() {
        // A model setting of true or false wins, and null falls back to the style's enabled flag.
        // paint calls this method, so overriding it changes when the bar is drawn.
        final Boolean nestedScrolling= model.nestedScrolling;
        return nestedScrolling != null ? nestedScrolling : enabled;
    }

    @Override
    public final
    int
    getLeftInset() {
        // A non-inverted vertical bar sits on the left, so its width is reserved here.
        return padding.left+(!inverted && model.orientation == Orientation.VERTICAL ? secondaryLayer.getWidth():0);
    }

    @Override
    public final
    boolean
    contains(final int x, final int y) {
        // Half-open local bounds: x must lie in [0, width) and y in [0, height).
        return x >= 0 && y >= 0 && x < model.width && y < model.height;
    }

    @Override
    public final
    void
    reset() {
        // Calls setCursor(font) on the captured mouse and releases it.
        if (dragLock != null) {
            dragLock.setCursor(font);
            dragLock= null;
        }
    }

    @Override
    public final
    void
    paintBackground(final Canvas g) {
    }

    @Override
    public final
    void
    paint(final Canvas g) {
        // One timestamp per frame, shared by all drawRegion calls.
        final long millis = g.getTime();
        int viewportWidth, viewportHeight, scrollableTotalWidth, scrollableTotalHeight;
        final Widget scrollpaneOfChild_;
        {
            final FlingScroller model= this.model;
            viewportWidth= model.width;
            viewportHeight= model.height;
            scrollpaneOfChild_= model.child;
            scrollableTotalWidth= scrollpaneOfChild_ == null ? 0 : scrollpaneOfChild_.getWidth();
            scrollableTotalHeight= scrollpaneOfChild_ == null ? 0 : scrollpaneOfChild_.getHeight();
        }

        // Runs only when the model's state changed since the last paint. Leaving DRAG calls
        // setCursor(font) on the scroll source if a mouse was captured. Entering DRAG calls
        // showCursor(font) and captures that mouse. The copy below is updated even when there is
        // no scroll source.
        if (this.model.state != state) {
            final Mouse mouse= this.model.getScrollPanel().scrollSource;
            if (mouse != null) {
                if (state == FlingScroller.ScrollState.DRAG) {
                    if (dragLock != null) {
                        mouse.setCursor(font);
                        dragLock= null;
                    }
                }
                else if (this.model.state == FlingScroller.ScrollState.DRAG && dragLock == null) {
                    mouse.showCursor(font);
                    dragLock= mouse;
                }
            }
            state= this.model.state;
        }

        // Draws when nested scrolling is off, or when the child overflows the viewport in either
        // axis. The track alone shows even when only the other axis overflows.
        if (!isNestedScrolling() || scrollpaneOfChild_ != null && (scrollableTotalWidth > viewportWidth || scrollableTotalHeight > viewportHeight)) {
            int thumbWidth, thumbOffset;
            if (this.model.orientation == Orientation.HORIZONTAL) {
                final int thickness= primaryLayer.getHeight();
                {
                    // The track spans the full viewport width and sits at the bottom when
                    // inverted.
                    primaryLayer.drawRegion(g, 0, inverted ? viewportHeight-thickness : 0, viewportWidth, thickness, millis);
                }
                // The thumb is drawn only on overflow in this axis, so the divisor below is
                // positive.
                if (scrollpaneOfChild_ != null && scrollableTotalWidth > viewportWidth) {
                    // thumb length is proportional to the visible fraction, clamped to [minimum thumb, track]
                    final int paneScrollPosition= scrollableTotalWidth == 0 ? 0 : viewportWidth * viewportWidth / scrollableTotalWidth;
                    // Example: viewport 100 and content 400 give 25, which is raised to
                    // frontLayers[0]'s width when that is larger, say 30.
                    thumbWidth= paneScrollPosition >= frontLayers[0].getWidth()
                            ? (Math.min(paneScrollPosition, viewportWidth))
                            : frontLayers[0].getWidth();
                    // With thumb 30 and child x -150, the offset is (100-30)*150/300 = 35.
                    thumbOffset= scrollableTotalWidth == viewportWidth
                            ? 0
                            : (viewportWidth - thumbWidth) * (-model.child.getX()) / (scrollableTotalWidth - viewportWidth);
                    // frontLayers is indexed by state ordinal, so it must cover every state the
                    // model reaches.
                    frontLayers[this.model.state.ordinal()].drawRegion(g, thumbOffset, inverted ? viewportHeight - thickness : 0, thumbWidth, thickness, millis);
                }
            }
            else {
                final int thickness= secondaryLayer.getWidth();
                {
                    secondaryLayer.drawRegion(g, inverted ? viewportWidth - thickness : 0, 0, thickness, viewportHeight, millis);
                }
                if (scrollpaneOfChild_ != null && scrollableTotalHeight > viewportHeight) {
                    // Same sizing along the y axis, with backLayers[0]'s height as the minimum and
                    // the backLayers entry chosen by state.
                    final int paneScrollPosition= scrollableTotalHeight == 0 ? 0 : viewportHeight * viewportHeight / scrollableTotalHeight;
                    thumbWidth= paneScrollPosition >= backLayers[0].getHeight()
                            ? (Math.min(paneScrollPosition, viewportHeight))
                            : backLayers[0].getHeight();
                    thumbOffset= scrollableTotalHeight == viewportHeight
                            ? 0
                            : (viewportHeight - thumbWidth) * (-model.child.getY()) / (scrollableTotalHeight - viewportHeight);
                    backLayers[this.model.state.ordinal()].drawRegion(g, inverted ? viewportWidth - thickness : 0, thumbOffset, thickness, thumbWidth, millis);
                }
            }
        }
    }

    @Override
    public final
    int
    getTopInset() {
        // Adds the horizontal bar's thickness only when not inverted and horizontal.
        return padding.top+(!inverted && model.orientation == Orientation.HORIZONTAL ? primaryLayer.getHeight():0);
    }

    /**
     * All four size queries return the inherited size; the min queries ignore their argument.
     */
    @Override
    public final
    int
    getMinWidth(final int iH) {
        return size.width;
    }

    @Override
    public final
    int
    getMinHeight(final int minWidth) {
        return size.height;
    }

    @Override
    public final
    int
    getPreferredWidth() {
        return size.width;
    }

    @Override
    public final
    int
    getPreferredHeight() {
        return size.height;
    }


    public FlingScroller model;
    /**
     * true draws the bar, and reserves its inset, on the bottom or right edge; false uses the top
     * or left edge.
     */
    public boolean inverted= true;

    /**
     * Scroll state seen at the previous paint, used to detect transitions.
     */
    public FlingScroller.ScrollState state= FlingScroller.ScrollState.NORM;
    /**
     * Mouse captured when a drag began; cleared at the drag's end or by reset.
     */
    public Mouse dragLock= null;



    /**
     * Fails with ClassCastException if the entry under TYPE is not a ScrollBarDescriptor.
     */
    @SuppressWarnings({"WeakerAccess"})
    public
    ScrollBar(final StyleParser resources) {
        super((ScrollBarDescriptor) resources.lookupEntry(TYPE));
    }

}
