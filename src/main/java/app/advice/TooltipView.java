/*
 * Draws a delayed tooltip bubble for a bound HoldControl. On each paintBackground call it first
 * updates visible and showTime from the model's persistent, expired, frozen and startTime values,
 * since these fields keep their state between frames. Once more than Pressable.Timing.DELAY has
 * passed since showTime, it sizes a bubble of the configured width around wrapped text. It flips
 * the bubble left or right and above or below so that it fits inside the root container, then
 * draws one of four corner surfaces with the text on top. Style values come from a TooltipStyle
 * registered under TYPE.
 */
package app.advice;

import app.city.ConstantNames;
import app.control.ClockSource;
import app.font.StyleParser;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.menu3.HoldControl;
import app.menu3.Pressable;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.widget2.FocusContainer;
import app.widget2.Widget;

public final class TooltipView <T extends HoldControl> implements ClockSource {

    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    /**
     * Set by bind; both contains and paintBackground dereference it, so bind must run first.
     */
    public HoldControl model;
    /**
     * visible and showTime persist across frames; showTime marks when the current visibility
     * began, shifted by the adjustments in paintBackground.
     */
    public boolean visible;
    /**
     * The anchor point relative to the model, recomputed on each frame in which the tooltip is
     * visible.
     */
    public int offsetX, offsetY;
    public long showTime;

    public final TextLayout font;
    public final int textColor;
    public final int width;
    public final int offsetLeft, offsetRight;
    public final int padLeft, padRight;
    public final int padTop, padBottom;
    public final RenderSurface topLeftView, topRightView;
    public final RenderSurface bottomLeftView, bottomRightView;

    public TooltipView (final StyleParser parser) {
        final TooltipStyle style = (TooltipStyle) parser.lookupEntry(TYPE);
        this.font = style.font;
        this.textColor = style.textColor;
        this.width = style.width;
        this.offsetLeft = style.offsetLeft;
        this.offsetRight = style.offsetRight;
        this.padLeft = style.padLeft;
        this.padRight = style.padRight;
        this.padTop = style.padTop;
        this.padBottom = style.padBottom;
        this.topLeftView = style.topLeftView;
        this.topRightView = style.topRightView;
        this.bottomLeftView = style.bottomLeftView;
        this.bottomRightView = style.bottomRightView;
    }

    @Override
    public void bind (final Widget model) {
        this.model = (HoldControl) model;
    }

    @Override
    public void paint (final Canvas gc) {}

    @Override
    public boolean contains (final int x, final int y) {
        // Hit test in the model's local coordinates, with the far edges excluded: x must lie in 0
        // up to but not including width.
        return (x >= 0) && (y >= 0)
                && (x < this.model.width) && (y < this.model.height);
    }

    @Override
    public void paintBackground (final Canvas gc) {
        final long delayTime = Pressable.Timing.DELAY;

        // A DELAY equal to Long.MAX_VALUE forces the tooltip hidden whatever the model says.
        if (delayTime != Long.MAX_VALUE) {
            if (this.model.persistent) {
                this.visible = true;
                // Moving showTime back by DELAY + 1 lets the draw test pass on this same frame.
                // For example, time 1000 with DELAY 500 gives showTime 499 and an elapsed time of
                // 501, which is greater than 500.
                this.showTime = gc.getTime() - Pressable.Timing.DELAY - 1;
            } else {
                // State changes only when the wanted visibility (expired and not frozen) differs
                // from the current one. This way showTime marks the change itself and is not reset
                // on every frame.
                if ((this.model.expired && !this.model.frozen) != this.visible) {
                    this.visible = this.model.expired && !this.model.frozen;
                    // When startTime is set, showTime is moved back by DELAY, so the tooltip draws
                    // as soon as any further time has passed. Otherwise a full DELAY must elapse
                    // first.
                    this.showTime = gc.getTime() - ((this.model.startTime != Long.MAX_VALUE) ? Pressable.Timing.DELAY : 0);
                }
            }
        } else {
            this.visible = false;
        }

        if (this.visible) {
            final boolean draw = gc.getTime() - this.showTime > Pressable.Timing.DELAY;

            final boolean targetReached = this.model.expired;
            // Once expired, the bubble anchors at the model's last recorded x and y; before that
            // it anchors at the model's centre.
            this.offsetX = targetReached ? this.model.lastX : this.model.width / 2;
            this.offsetY = targetReached ? this.model.lastY : this.model.height / 2;

            if (draw) {
                // A null text is drawn as an empty string, so the bubble still appears with
                // padding only.
                final CharSequence description = this.model.text != null ? this.model.text : "";

                final FocusContainer root = this.model.getRoot();
                // Absolute coordinates of the anchor are used only for the fit tests against the
                // root; drawing itself uses the local offsets.
                final int rootX = this.offsetX + this.model.getAbsoluteX();
                final int rootY = this.offsetY + this.model.getAbsoluteY();

                final int rootWidth = root.width;

                final long t = gc.getTime() - this.showTime;

                final int width = this.width;
                final int height;
                final boolean alignRight, alignTop;

                {
                    // The text area width is the configured width minus the horizontal padding.
                    // The value offsetAt returns for that width is used as the text height, and
                    // the vertical padding is added to it.
                    final int textWidth = width - this.padLeft - this.padRight;
                    final int textHeight = this.font.offsetAt(textWidth, description);
                    height = this.padTop + textHeight + this.padBottom;
                }

                final int x, y;
                // The bubble sits to the right of the anchor unless it would pass the root's
                // width. For example, root width 800, rootX 700, width 150 and offsetRight 10 give
                // 860, which is not below 800, so x becomes offsetX + offsetLeft - 150.
                if (rootX + width + this.offsetRight < rootWidth) {
                    alignRight = false;
                    x = this.offsetX + this.offsetRight;
                } else {
                    alignRight = true;
                    x = this.offsetX + this.offsetLeft - width;
                }

                // The extra vertical gap is added only when startTime is set.
                final int pointer = this.model.startTime != Long.MAX_VALUE ? 46 : 0;

                // The bubble goes above the anchor when height plus 5 fits above it in root
                // coordinates. Otherwise it goes below, with y taken from ConstantNames.scaleInt.
                if (rootY - height - 5 >= 0) {
                    alignTop = true;
                    y = this.offsetY - (height + pointer);
                } else {
                    alignTop = false;
                    y = ConstantNames.scaleInt(pointer, 110, 100, this.offsetY);
                }

                (alignTop ? (alignRight ? this.topLeftView : this.topRightView) : (alignRight ? this.bottomLeftView : this.bottomRightView))
                        .drawRegion(gc, x, y, width, height, t);

                // below the anchor the text starts after the bottom padding
                this.font.drawRun(gc, description, this.textColor,
                        x + this.padLeft, y + (alignTop ? this.padTop : this.padBottom),
                        width - this.padLeft - this.padRight, height - this.padTop - this.padBottom,
                        JustifyMode.POPULAR, JustifyMode.POPULAR
                );
            }
        }
    }

    /**
     * Like TextLabel, the tooltip reports no size to layout; its bubble is sized only while
     * painting.
     */
    @Override
    public int getMinHeight (final int coord) {
        return 0;
    }

    @Override
    public int getMinWidth (final int coord) {
        return 0;
    }

    @Override
    public int getPreferredWidth() {
        return 0;
    }

    @Override
    public int getPreferredHeight() {
        return 0;
    }

    /**
     * Immutable holder of the parsed tooltip style. getType returns the outer TYPE, which matches
     * the lookup in the TooltipView constructor.
     */
    public static final class TooltipStyle implements StyleParser.TypedFactory {

        public final TextLayout font;
        public final int textColor;
        public final int width;
        public final int offsetLeft, offsetRight;
        public final int padLeft, padRight;
        public final int padTop, padBottom;
        public final RenderSurface topLeftView, topRightView;
        public final RenderSurface bottomLeftView, bottomRightView;

        public TooltipStyle (final TextLayout font, final int textColor, final int width,
                             final int offsetLeft, final int offsetRight,
                             final int padLeft, final int padRight, final int padTop, final int padBottom,
                             final RenderSurface topLeftView, final RenderSurface topRightView,
                             final RenderSurface bottomLeftView,final RenderSurface bottomRightView) {
            this.font = font;
            this.textColor = textColor;
            this.width = width;
            this.offsetLeft = offsetLeft;
            this.offsetRight = offsetRight;
            this.padLeft = padLeft;
            this.padRight = padRight;
            this.padTop = padTop;
            this.padBottom = padBottom;
            this.topLeftView = topLeftView;
            this.topRightView = topRightView;
            this.bottomLeftView = bottomLeftView;
            this.bottomRightView = bottomRightView;
        }

        @Override
        public StyleParser.IdentityKey getType() {
            return TYPE;
        }

        /**
         * The font and colour are parsed from strings, the numeric metrics are read with getInt,
         * and the four corner surfaces are resolved through Resources from the tooltip_view_*
         * keys.
         */
        public static TooltipStyle create (final StyleParser parser, final Settings2 S, final Resources R) {
            final TextLayout textSpec = parser.parseTextSpec(
                    S.getString("tooltip_font", null),
                    S.getString("tooltip_font_style", null)
            );
            final int textColor = StyleParser.parseIntOrDefault(S.getString("tooltip_font_color", null));
            final int width = S.getInt(0, "tooltip_width");
            final int offsetLeft = S.getInt(0, "tooltip_offset_l");
            final int offsetRight = S.getInt(0, "tooltip_offset_r");
            final int padLeft = S.getInt(0, "tooltip_pad_l");
            final int padRight = S.getInt(0, "tooltip_pad_r");
            final int padTop = S.getInt(0, "tooltip_pad_ys");
            final int padBottom = S.getInt(0, "tooltip_pad_yl");
            final RenderSurface topLeft = StyleParser.parseDrawable(R, S.getString("tooltip_view_tl", null));
            final RenderSurface topRight = StyleParser.parseDrawable(R, S.getString("tooltip_view_tr", null));
            final RenderSurface bottomLeft = StyleParser.parseDrawable(R, S.getString("tooltip_view_bl", null));
            final RenderSurface bottomRight = StyleParser.parseDrawable(R, S.getString("tooltip_view_br", null));
            return new TooltipStyle(textSpec, textColor, width,
                    offsetLeft, offsetRight, padLeft, padRight, padTop, padBottom,
                    topLeft, topRight, bottomLeft, bottomRight
            );
        }

    }

}
