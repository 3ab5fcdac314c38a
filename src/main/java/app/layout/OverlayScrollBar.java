/*
 * Paints two overlay scroll bars over a viewport: a horizontal one along the bottom and a vertical
 * one along the right. Both are sized from the bound OverlayScroller and its child. bind must run
 * before paint, contains, needsScrolling or the right and bottom insets, because they all read the
 * model. needsScrolling decides both whether paint draws and whether the right and bottom insets
 * grow. paint also copies the model's state into the state field, switching the scroll source's
 * cursor when a drag begins or ends.
 */
package app.layout;

import app.font.StyleParser;
import app.font2.Overlay;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.model4.NavigableBlock;
import app.scroll.OverlayScroller;
import app.widget2.Widget;
import input.Cursor;
import input.Mouse;

public final
class OverlayScrollBar<T extends OverlayScroller>
        extends AbstractTextRenderer
        implements NavigableBlock {

    /**
     * Shared by the descriptor's getType and the constructor's style lookup, so both point at one
     * entry.
     */
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    public static final
    class OverlayScrollBarDescriptor
    extends Params
    {
        public
        OverlayScrollBarDescriptor(
                    final Insets padding,
                    final Bounds2 prefs,
                  final Cursor font,
                       final boolean enabled,
        final Overlay.OverlayBase primaryLayers, final RenderSurface primarySurface,
      final Overlay.OverlayBase secondaryLayers,
          final Overlay.OverlayBase frontLayers, final Overlay.OverlayBase backLayers,
           final RenderSurface frontSurface,
              final RenderSurface backSurface,
                          final RenderSurface fillSurface)
        {
            super( padding, prefs, font, enabled,
                    primaryLayers, primarySurface,
                    secondaryLayers,
                    frontLayers, backLayers,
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
        // Adds primaryLayer's height only while needsScrolling holds. Example: padding 4 and bar
        // 12 give 16 when bars show, and 4 otherwise.
        return padding.right+(needsScrolling() ? primaryLayer.getHeight() : 0);
    }

    @Override
    public final
    int
    getBottomInset() {
        return padding.bottom+(needsScrolling() ? primaryLayer.getHeight() : 0);
    }

    @Override
    public final
    int
    getLeftInset() {
        return padding.left;
    }

    @Override
    public final
    void
    bind(final Widget model_) {
        // Throws ClassCastException for any widget that is not an OverlayScroller.
        this.model= (OverlayScroller) model_;
    }

    @Override
    public final
    boolean
    contains(final int x, final int y) {
        // Bounds are half-open in local coordinates: with width 100, x 99 is inside and x 100 is
        // not.
        return x >= 0 && y >= 0 && x < model.width && y < model.height;
    }

    @Override
    public final
    void
    reset() {
        // Calls setCursor(font) on the mouse captured at drag start, then releases it so a later
        // drag can capture again.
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
        // One timestamp per frame, passed to every drawRegion call below.
        final long millis= g.getTime();
        final int viewportWidth, viewportHeight, scrollableTotalWidth, scrollableTotalHeight;
        final Widget scrollpaneOfChild_;
        {
            // With no child, both content sizes are 0 and neither thumb is drawn.
            final OverlayScroller model= this.model;
            viewportWidth= model.width;
            viewportHeight= model.height;
            scrollpaneOfChild_= model.child;
            scrollableTotalWidth= scrollpaneOfChild_ == null ?0:scrollpaneOfChild_.getWidth();
            scrollableTotalHeight= scrollpaneOfChild_ == null ?0:scrollpaneOfChild_.getHeight();
        }
        final boolean needsScrolling= needsScrolling();

        // The cursor changes only when the model's state differs from the one seen at the last
        // paint, so it lags until the next paint. Leaving DRAG calls setCursor(font) if a mouse
        // was captured. Entering DRAG calls showCursor(font) and captures the mouse. Other
        // transitions leave the cursor alone.
        if (this.model.state != state) {
            final Mouse mouse= this.model.getScrollPanel().scrollSource;
            if (mouse != null) {
                if (state == OverlayScroller.State.DRAG) {
                    if (dragLock != null) {
                        mouse.setCursor(font);
                        dragLock= null;
                    }
                }
                else if (this.model.state == OverlayScroller.State.DRAG && dragLock == null) {
                    mouse.showCursor(font);
                    dragLock= mouse;
                }
            }
            // Updated even when there is no scroll source, so a transition missed then is never
            // replayed.
            state= this.model.state;
        }
        if (needsScrolling) {
            final int thickness;
            int thumbWidth, thumbOffset;
            {   thickness= secondaryLayer.getWidth();
                final int sliderHeight= primaryLayer.getHeight();
                // both bars are drawn; each track leaves room for the other bar in the corner
                final int sliderTrackWidth= viewportWidth - thickness, sliderTrackHeight= viewportHeight - sliderHeight;
                {
                    primaryLayer.drawRegion(g, 0,sliderTrackHeight, sliderTrackWidth,sliderHeight, millis);
                }
                if (scrollpaneOfChild_ != null) {
                    // Thumb length is the track squared over the content width, clamped to at
                    // least frontLayers[0]'s width and at most the track. Example: viewport 200
                    // and thickness 10 give track 190, and content 380 then gives 95.
                    final int paneScrollPosition= scrollableTotalWidth == 0 ? 0 : sliderTrackWidth * sliderTrackWidth / scrollableTotalWidth;
                    thumbWidth= paneScrollPosition >= frontLayers[0].getWidth()
                            ? (Math.min(paneScrollPosition, sliderTrackWidth))
                            : frontLayers[0].getWidth();
                    // Continuing the example, child x -95 gives (190-95)*95/190 = 47 after integer
                    // division. Equal content and track widths give 0 without dividing.
                    thumbOffset= scrollableTotalWidth == sliderTrackWidth
                            ? 0
                            : (sliderTrackWidth - thumbWidth) * (-model.child.getX()) / (scrollableTotalWidth - sliderTrackWidth);
                    // Indexed by the model state's ordinal, so frontLayers must cover every State
                    // the model can reach.
                    frontLayers[this.model.state.ordinal()].drawRegion(g, thumbOffset, sliderTrackHeight, thumbWidth,sliderHeight, millis);
                }
                {
                    secondaryLayer.drawRegion(g, sliderTrackWidth,0, thickness,sliderTrackHeight, millis);
                }
                if (scrollpaneOfChild_ != null) {
                    // Same sizing along the y axis, with backLayers[0]'s height as the minimum
                    // thumb length.
                    final int paneScrollPosition= scrollableTotalHeight == 0 ? 0 : sliderTrackHeight * sliderTrackHeight / scrollableTotalHeight;
                    thumbWidth= paneScrollPosition >= backLayers[0].getHeight()
                            ? (Math.min(paneScrollPosition, sliderTrackHeight))
                            : backLayers[0].getHeight();
                    thumbOffset= scrollableTotalHeight == sliderTrackHeight ?0 : (sliderTrackHeight - thumbWidth) * (-model.child.getY()) / (scrollableTotalHeight - sliderTrackHeight);
                    backLayers[this.model.state.ordinal()].drawRegion(g, sliderTrackWidth,thumbOffset, thickness,thumbWidth, millis);
                }
            }
        }
    }

    @Override
    public final
    int
    getTopInset() {
        // No bar is drawn along the top edge.
        return padding.top;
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

    /**
     * Hidden models never show bars. Otherwise enabled false forces them on, and enabled true
     * shows them only when the child is wider or taller than the viewport.
     */
    public final
    boolean needsScrolling() {
        final OverlayScroller model= this.model;
        final int width= model.width, height= model.height;
        final Widget child= model.child;
        return !model.hidden && (!enabled || (child != null && (child.getWidth() > width || child.getHeight() > height)));
    }

    @Override
    public final
    boolean
    isNestedScrolling() {
        // The model has no setting of its own, so the style's enabled flag decides.
        return enabled;
    }

    public OverlayScroller model;

    /**
     * State seen at the previous paint, compared with the model's state to detect transitions.
     */
    public OverlayScroller.State state= OverlayScroller.State.NORM;
    /**
     * Mouse captured when a drag began; cleared when paint sees the drag end or when reset runs.
     */
    public Mouse dragLock= null;


    /**
     * Fails with ClassCastException if the entry under TYPE is of another Params type.
     */
    public
    OverlayScrollBar(final StyleParser resources) {
        super((OverlayScrollBarDescriptor) resources.lookupEntry(TYPE));
    }

}
