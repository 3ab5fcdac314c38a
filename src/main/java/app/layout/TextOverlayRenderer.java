/*
 * Lays out and paints a row of choice items inside a ChoiceGroup. The renderer itself paints a
 * default layer below a top strip dimensions.height tall. getCallback supplies a
 * LineBackgroundRenderer that positions the children of a ChoiceContent, and getHandler supplies a
 * CueRenderer that measures and paints one ChoiceItem. CueRenderer picks a layer by the item's
 * press state, or the disabled layer with the fallback text style, then ellipsizes the label and
 * places icon and text by alignment. The inner objects read the renderer's final fields, so they
 * share one configuration, and each must be bound to its widget before use.
 */
package app.layout;

import app.util.CommonUtils;
import app.city.ConstantNames;
import app.error.UncheckedException;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.model4.Layout;
import app.scroll.ChoiceGroup;
import app.scroll.ChoiceGroup.ChoiceContent;
import app.scroll.ChoiceGroup.ChoiceItem;
import app.scroll.ChoiceGroup.ChoiceItem.PressState;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.ui9.EnabledState;
import app.widget2.Widget;
import volume.VolumeControl;

/**
 * Renders a row of choices.  Each choice is drawn with a state dependent
 * background layer, an optional icon and an optional text label.
 */
public final class TextOverlayRenderer<
      T extends ChoiceGroup
      > implements Layout {

    /**
     * Key that Builder.getType returns, tying the builder to this renderer type.
     */
    public final static IdentityKey TYPE = new IdentityKey();

    /**
     * The horizontal offset in pixels of the first child.
     */
    public final int paddingLeft;
    /**
     * wideWidth and narrowWidth are strip widths that layout chooses between by comparing the
     * content width with widthThreshold. verticalOffset is added to every child's height.
     */
    public final int wideWidth;
    public final int narrowWidth;
    public final int widthThreshold;
    public final int verticalOffset;

    public final Insets padding;

    public final Bounds2 dimensions;

    public final Gap shadow;

    public final VolumeControl player;

    public final TextLayout textRenderer;
    public final TextLayout fallbackTextRenderer; // used while disabled

    /**
     * Index 0 to 2 follows the press state ordinal and index 3 belongs to the disabled state.
     * layers holds only the three press-state entries, while the disabled one is kept in
     * disabledLayer.
     */
    public final Offset[] paddings;
    public final int[] lineOffsets;
    public final RenderSurface[] layers;
    public final RenderSurface disabledLayer;

    public final Alignment alignment;

    public final RenderSurface defaultLayer;

    public ChoiceGroup target;

    public TextOverlayRenderer(final Builder b) {
        // The arrays are sized to the builder's numbered groups: lineOffsets and paddings take
        // four entries, layers takes three.
        this.lineOffsets = new int[4];
        this.paddings = new Offset[4];
        this.layers = new RenderSurface[3];

        this.paddingLeft = b.paddingLeft;
        this.wideWidth = b.wideWidth;
        this.narrowWidth = b.narrowWidth;
        this.widthThreshold = b.widthThreshold;
        this.verticalOffset = b.verticalOffset;

        this.padding = b.padding;

        this.dimensions = b.dimensions;

        this.shadow = b.shadow;

        this.player = b.player;

        final TextLayout r = b.textRenderer;
        // Both text layouts wrap the same base layout. When a style is null the base layout is
        // used as it is, so with no styles the two fields refer to the same object.
        textRenderer = b.primaryStyle != null
                       ? StyledTextLayout.create(r, b.primaryStyle)
                       : r;
        fallbackTextRenderer = b.fallbackStyle != null
                                              ? StyledTextLayout.create(r, b.fallbackStyle)
                                              : r;

        this.lineOffsets[0] = b.lineOffset0;
        this.lineOffsets[1] = b.lineOffset1;
        this.lineOffsets[2] = b.lineOffset2;
        this.lineOffsets[3] = b.lineOffset3;
        this.paddings[0] = b.padding0;
        this.paddings[1] = b.padding1;
        this.paddings[2] = b.padding2;
        this.paddings[3] = b.padding3;
        this.layers[0] = b.layer0;
        this.layers[1] = b.layer1;
        this.layers[2] = b.layer2;
        this.disabledLayer = b.disabledLayer;

        this.alignment = b.alignment;

        this.defaultLayer = b.defaultLayer;
    }

    @Override
    public final void bind(final Widget target) {
        // The cast throws ClassCastException if the widget is not a ChoiceGroup.
        this.target = (ChoiceGroup) target;
    }

    @Override
    public final void onAttach() {
        // do nothing
    }

    @Override
    public final void onDetach() {
        // do nothing
    }

    @Override
    public final int getTopInset() {
        // The top strip is reserved for the children, which layout places at y 0 with this height
        // plus verticalOffset.
        return this.dimensions.height;
    }

    /**
     * The default layer spans the whole width and reaches the bottom edge, so the other sides
     * have no inset.
     */
    @Override
    public final int getLeftInset() {
        return 0;
    }

    @Override
    public final int getRightInset() {
        return 0;
    }

    @Override
    public final int getBottomInset() {
        return 0;
    }

    @Override
    public final void onReset() {
        // do nothing
    }

    @Override
    public final int getMinWidth(final int height) {
        return 0;
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final int getMinHeight(final int width) {
        return 0;
    }

    @Override
    public final int getPreferredHeight() {
        return 0;
    }

    @Override
    public final LineBackgroundRenderer getCallback() {
        // A new callback is made on each call, so each returned instance must be bound on its own
        // before layout uses its target.
        return new LineBackgroundRenderer();
    }

    @Override
    public final CueRenderer getHandler() {
        // Each call returns a fresh handler with its own cached label, state memory and animation
        // start. One handler per item keeps those caches from mixing between items.
        return new CueRenderer();
    }

    @Override
    public final void paintBackground(final Canvas canvas) {
        // do nothing
    }

    @Override
    public final void paint(final Canvas canvas) {
        // draw the default layer below the top inset
        final int x = 0;
        // The default layer gets the canvas time directly, unlike item layers, which get the time
        // since their last state change. In a 400 by 300 view with dimensions.height 48, it fills
        // 400 by 252 starting at y 48.
        final int y = this.dimensions.height;
        final int r = this.target.width;
        final int b = this.target.height;
        final int w = r - x;
        final int h = b - y;
        this.defaultLayer.drawRegion(canvas, x, y, w, h, canvas.currentTime());
    }

    public final class CueRenderer implements Layout.Handler {

        public ChoiceItem target;

        @Override
        public final int getMinWidth(final int height) {
            return getPreferredWidth();
        }

        /**
         * Preferred width is never less than the first layer's width. Icon and text add left
         * padding, icon width, the gap from shadow.size, text width and right padding. For
         * example, 10 + 24 + 8 + 60 + 10 gives 112.
         */
        @Override
        public final int getPreferredWidth() {
            int width = layers[0].getWidth();
            final RenderSurface leadIcon = target.leadIcon;
            final CharSequence text = target.text;
            final TextLayout r = textRenderer;
            final Insets pad = padding;

            // Alignment matters only when both icon and text are present. Ordinals 6 and 7, and
            // any others, throw, so such alignments fail already when measuring, before any
            // painting.
            if (leadIcon != null && text != null) {
                switch (alignment.ordinal()) {
                case 0: case 1: case 2:
                case 3: case 4: case 5:
                    final int w =
                        pad.left + leadIcon.getWidth()
                        + shadow.size + r.measureSpan(text) + pad.right;
                    if (w > width) width = w;
                    break;
                case 6: case 7:
                    throw new UncheckedException("Alignment not implemented: " + alignment);
                default:
                    throw new UncheckedException("Alignment not implemented: " + alignment);
                }
            } else if (leadIcon != null) {
                final int w = pad.left + leadIcon.getWidth() + pad.right;
                if (w > width) width = w;
            } else if (text != null) {
                final int w = pad.left + r.measureSpan(text) + pad.right;
                if (w > width) width = w;
            }

            return width;
        }

        @Override
        public final int getMinHeight(final int width) {
            return getPreferredHeight();
        }

        @Override
        public final int getPreferredHeight() {
            // Height is the larger of layers[0]'s height and the padded content. With both icon
            // and text, the content is the taller of the two, and the text height comes from
            // measureWidth. An icon 24 high and text measuring 18, with 6 above and 6 below, give
            // 36.
            int height = layers[0].getHeight();
            final RenderSurface leadIcon = target.leadIcon;
            final CharSequence text = target.text;
            final TextLayout r = textRenderer;
            final Insets pad = padding;

            if (leadIcon != null && text != null) {
                switch (alignment.ordinal()) {
                case 0: case 1: case 2:
                case 3: case 4: case 5:
                    int h = leadIcon.getHeight();
                    final int textHeight = r.measureWidth(text);
                    if (h <= textHeight)
                        h = textHeight;
                    h = pad.top + h + pad.bottom;
                    if (h > height) height = h;
                    break;
                case 6: case 7:
                    throw new UncheckedException("Alignment not implemented: " + alignment);
                default:
                    throw new UncheckedException("Alignment not implemented: " + alignment);
                }
            } else if (leadIcon != null) {
                final int h = pad.top + leadIcon.getHeight() + pad.bottom;
                if (h > height) height = h;
            } else if (text != null) {
                final int h = pad.top + r.measureWidth(text) + pad.bottom;
                if (h > height) height = h;
            }

            return height;
        }

        @Override
        public final boolean contains(final int x, final int y) {
            // Hit test in the item's own coordinates: a 100 by 40 item contains (99, 39) but not
            // (100, 0) or (-1, 5).
            return x >= 0 && y >= 0
                   && x < target.width
                   && y < target.height;
        }

        @Override
        public final void paintBackground(final Canvas canvas) {
            // do nothing
        }

        /**
         * lastAlignment holds the press state and lastLayerMode the enabled state seen on the
         * previous paint; both are null before the first paint. startTime records when either last
         * changed.
         */
        public PressState lastAlignment;
        public CharSequence wrappedText = null;
        public CharSequence sourceText = null;
        /**
         * wrappedText caches the ellipsized label for sourceText at wrapWidth. Integer.MIN_VALUE
         * makes the first paint rebuild the cache unless maxWidth happens to equal that value.
         */
        public int wrapWidth = Integer.MIN_VALUE;
        public long startTime;
        public EnabledState lastLayerMode;

        @Override
        public final void paint(final Canvas canvas) {
            // Either change restarts the clock, so layers drawn with elapsed begin their animation
            // again whenever the item's press state or enabled state changes.
            if (this.target.state != this.lastAlignment) {
                this.lastAlignment = this.target.state;
                this.startTime = canvas.currentTime();
            }
            if (this.target.enabledState != this.lastLayerMode) {
                this.lastLayerMode = this.target.enabledState;
                this.startTime = canvas.currentTime();
            }

            // The press state ordinal indexes layers, lineOffsets and paddings, so it must stay
            // within 0 to 2. Index 3 of the latter two is used only while disabled.
            final int layerIndex = this.lastAlignment.ordinal();
            final int viewWidth = this.target.width;
            final int viewHeight = this.target.height;
            final long elapsed = (canvas.currentTime() - this.startTime);

            int lineOffset;
            int offX;
            int offY;
            final TextLayout r;

            // Any state other than DISABLED uses the press-state layer and the primary text
            // layout. DISABLED uses disabledLayer and the fallback layout whatever the press state
            // is, though a press change still restarts the clock.
            if (this.lastLayerMode != EnabledState.DISABLED) {
                layers[layerIndex].drawRegion(canvas, 0, 0, viewWidth, viewHeight, elapsed);
                // lineOffset goes into drawRun's third argument, the slot where FadingTextRenderer
                // passes its colour.
                lineOffset = lineOffsets[layerIndex];
                offX = paddings[layerIndex].x;
                offY = paddings[layerIndex].y;
                r = textRenderer;
            } else {
                disabledLayer.drawRegion(canvas, 0, 0, viewWidth, viewHeight, elapsed);
                lineOffset = lineOffsets[3];
                offX = paddings[3].x;
                offY = paddings[3].y;
                r = fallbackTextRenderer;
            }


            final RenderSurface image;
            // Disabled items show trailIcon in place of leadIcon.
            if (this.lastLayerMode != EnabledState.DISABLED)
                image = this.target.leadIcon;
            else
                image = this.target.trailIcon;

            final Insets pad = padding;
            // Content area inside the padding. For example, a 200 wide view with left and right
            // padding of 10 leaves 180. With a 24 wide icon and shadow.size 8, 148 remains for
            // the text.
            final int maxWidth = viewWidth - pad.left - pad.right;
            final int maxHeight = viewHeight - pad.top - pad.bottom;

            // The check compares references, so a new CharSequence with equal text still rebuilds
            // the cache, while the same object reused after its contents change does not.
            // Ellipsizing always uses textRenderer and the full maxWidth, not the width left
            // beside an icon.
            if (this.sourceText != this.target.text
                || this.wrapWidth != maxWidth) {
                this.sourceText = this.target.text;
                this.wrapWidth = maxWidth;
                this.wrappedText =
                    TextUtils2.ellipsize(textRenderer, this.target.text, maxWidth);
            }

            // vj is the vertical justification for the cases that assign hj. Cases 1 and 4 pass
            // CENTRED for both directions directly.
            final JustifyMode vj = JustifyMode.CENTRED, hj;

            if (image != null && this.wrappedText != null) {
                // ordinals 0-2 put the icon before the text, 3-5 after it
                switch (alignment.ordinal()) {
                // The icon sits at the content's left edge, and the text starts after the icon
                // width plus shadow.size, justified POPULAR.
                case 0:
                    ConstantNames.placeItem(
                        image, maxHeight, 2,
                        offY + pad.top, canvas,
                        offX + pad.left, elapsed);
                    hj = JustifyMode.POPULAR;
                    r.drawRun(canvas, this.wrappedText, lineOffset,
                        offX + pad.left + image.getWidth() + shadow.size,
                        offY + pad.top, maxWidth - image.getWidth() - shadow.size,
                        maxHeight, hj, vj);
                    break;
                case 1:
                    ConstantNames.placeItem(
                        image, maxHeight, 2,
                        offY + pad.top, canvas,
                        offX + pad.left, elapsed);
                    r.drawRun(canvas, this.wrappedText, lineOffset,
                        offX + pad.left + image.getWidth() + shadow.size,
                        offY + pad.top, maxWidth - image.getWidth() - shadow.size,
                        maxHeight, JustifyMode.CENTRED, JustifyMode.CENTRED);
                    break;
                case 2:
                    ConstantNames.placeItem(
                        image, maxHeight, 2,
                        offY + pad.top, canvas,
                        offX + pad.left, elapsed);
                    hj = JustifyMode.POPULAR_OPPOSITE;
                    r.drawRun(canvas, this.wrappedText, lineOffset,
                        offX + pad.left + image.getWidth() + shadow.size,
                        offY + pad.top, maxWidth - image.getWidth() - shadow.size,
                        maxHeight, hj, vj);
                    break;
                // The icon sits flush with the content's right edge while the text keeps the left
                // edge. With offX 0, left padding 10, maxWidth 180 and a 24 wide icon, the icon is
                // placed at x 166 and ends at 190.
                case 3:
                    ConstantNames.placeItem(
                        image, maxHeight, 2,
                        offY + pad.top, canvas,
                        offX + pad.left + maxWidth - image.getWidth(), elapsed);
                    hj = JustifyMode.POPULAR;
                    r.drawRun(canvas, this.wrappedText, lineOffset,
                        offX + pad.left, offY + pad.top, maxWidth - image.getWidth() - shadow.size,
                        maxHeight, hj, vj);
                    break;
                case 4:
                    ConstantNames.placeItem(
                        image, maxHeight, 2,
                        offY + pad.top, canvas,
                        offX + pad.left + maxWidth - image.getWidth(), elapsed);
                    r.drawRun(canvas, this.wrappedText, lineOffset,
                        offX + pad.left, offY + pad.top,
                        maxWidth - image.getWidth() - shadow.size, maxHeight,
                        JustifyMode.CENTRED, JustifyMode.CENTRED);
                    break;
                case 5:
                    ConstantNames.placeItem(
                        image, maxHeight, 2,
                        offY + pad.top, canvas,
                        offX + pad.left + maxWidth - image.getWidth(), elapsed);
                    hj = JustifyMode.POPULAR_OPPOSITE;
                    r.drawRun(canvas, this.wrappedText, lineOffset,
                        offX + pad.left, offY + pad.top, maxWidth - image.getWidth() - shadow.size,
                        maxHeight, hj, vj);
                    break;
                case 6: case 7:
                    throw new UncheckedException("Alignment not implemented: " + alignment);
                default:
                    throw new UncheckedException("Alignment not implemented: " + alignment);
                }
            } else if (image != null) {
                // With an icon and no text, x comes from computeIndex over the content width,
                // starting at the padded left edge.
                final int x =
                    CommonUtils.computeIndex(
                        image, maxWidth, 2, offX + pad.left);
                ConstantNames.placeItem(image, maxHeight, 2,
                    offY + pad.top, canvas, x, elapsed);
            } else
            if (this.wrappedText != null) {
                // With text and no icon, the text is centred both ways in the full content area.
                r.drawRun(canvas, this.wrappedText, lineOffset,
                    pad.left + offX, offY + pad.top, maxWidth, maxHeight,
                    JustifyMode.CENTRED, JustifyMode.CENTRED);
            }
        }

        @Override
        public final void bind(final Widget target) {
            this.target = (ChoiceItem) target;
        }

        @Override
        public final void play() {
            // Delegates to the shared player, so every handler from this renderer plays the same
            // sound control.
            player.play();
        }
    }

    public final class LineBackgroundRenderer implements Layout.Callback {

        @Override
        public final void paintBackground(final Canvas canvas) {
            // do nothing
        }

        @Override
        public final int getMinWidth(final int width) {
            return 0;
        }

        @Override
        public final int getPreferredWidth() {
            return 0;
        }

        @Override
        public final int getMinHeight(final int height) {
            return 0;
        }

        @Override
        public final int getPreferredHeight() {
            return 0;
        }

        @Override
        public final void layout() {
            // places the children side by side, starting at paddingLeft
            int len = this.target.children.size;
            // A content width at or below widthThreshold switches the strip to narrowWidth.
            int stripWidth = wideWidth;
            if (this.target.width <= widthThreshold) {
                stripWidth = narrowWidth;
            }
            for (int i = 0; i < len; i++) {
                // Each child is dimensions.width + stripWidth wide but advances by only
                // dimensions.width - stripWidth, so neighbours overlap by twice stripWidth. With
                // width 100 and strip 20, children start at paddingLeft plus 0, 80 and 160 and are
                // each 120 wide.
                final int x = (dimensions.width - stripWidth) * i + paddingLeft;
                this.target.childAt(i).setBounds(x, 0, dimensions.width + stripWidth, dimensions.height + verticalOffset);
            }
        }

        public ChoiceContent target;

        @Override
        public final void bind(final Widget target) {
            this.target = (ChoiceContent) target;
        }

        @Override
        public final void paint(final Canvas canvas) {
            // do nothing
        }
    }

    /**
     * Plain holder of the renderer's settings. Each numbered group of lineOffset, padding and
     * layer becomes one slot of the renderer's arrays, with group 3 paired with disabledLayer.
     */
    public static final class Builder implements TypedFactory {

        /**
         * The horizontal offset in pixels of the first child.
         */
        public final int paddingLeft;
        public final int wideWidth;
        public final int narrowWidth;
        public final int widthThreshold;
        public final int verticalOffset;

        public final Insets padding;

        public final Bounds2 dimensions;

        public final Gap shadow;

        public final VolumeControl player;

        public final TextLayout textRenderer;
        /**
         * Either style may be null, and the constructor then uses textRenderer without styling for
         * that role.
         */
        public final PaintStyle primaryStyle;
        public final PaintStyle fallbackStyle;

        public final Alignment alignment;

        public final int lineOffset0;
        public final Offset padding0;
        public final RenderSurface layer0;
        public final int lineOffset1;
        public final Offset padding1;
        public final RenderSurface layer1;
        public final int lineOffset2;
        public final Offset padding2;
        public final RenderSurface layer2;
        public final int lineOffset3;
        public final Offset padding3;
        public final RenderSurface disabledLayer;

        public final RenderSurface defaultLayer;

        public Builder(final int paddingLeft,
                       final int wideWidth,
                       final int narrowWidth,
                       final int widthThreshold,
                       final int verticalOffset,
                       final Insets padding,
                       final Bounds2 dimensions,
                       final Gap shadow,
                       final VolumeControl player,
                       final TextLayout textRenderer,
                       final PaintStyle primaryStyle,
                       final PaintStyle fallbackStyle,
                       final Alignment alignment,
                       final int lineOffset0,
                       final Offset padding0,
                       final RenderSurface layer0,
                       final int lineOffset1,
                       final Offset padding1,
                       final RenderSurface layer1,
                       final int lineOffset2,
                       final Offset padding2,
                       final RenderSurface layer2,
                       final int lineOffset3,
                       final Offset padding3,
                       final RenderSurface disabledLayer,
                       final RenderSurface defaultLayer) {
            this.paddingLeft = paddingLeft;
            this.wideWidth = wideWidth;
            this.narrowWidth = narrowWidth;
            this.widthThreshold = widthThreshold;
            this.verticalOffset = verticalOffset;
            this.padding = padding;
            this.dimensions = dimensions;
            this.shadow = shadow;
            this.player = player;
            this.textRenderer = textRenderer;
            this.primaryStyle = primaryStyle;
            this.fallbackStyle = fallbackStyle;
            this.alignment = alignment;
            this.lineOffset0 = lineOffset0;
            this.padding0 = padding0;
            this.layer0 = layer0;
            this.lineOffset1 = lineOffset1;
            this.padding1 = padding1;
            this.layer1 = layer1;
            this.lineOffset2 = lineOffset2;
            this.padding2 = padding2;
            this.layer2 = layer2;
            this.lineOffset3 = lineOffset3;
            this.padding3 = padding3;
            this.disabledLayer = disabledLayer;
            this.defaultLayer = defaultLayer;
        }

        @Override
        public final IdentityKey getType() {
            return TYPE;
        }
    }
}
