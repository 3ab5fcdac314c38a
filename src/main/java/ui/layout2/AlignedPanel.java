package ui.layout2;

import app.error.UncheckedException;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.layout.ScrollBar;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.city.ConstantNames;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import tween.Decor;
import app.style.MenuStyle;
import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.graphics.Canvas;
import ui.menu.MenuPanel2;
import volume.VolumeControl;

/**
 * Layout for a menu panel. The panel's box is placed at the panel's offset plus a margin,
 * kept on screen, and each item is drawn with a per-state background and an optional
 * glyph and text arranged according to the {@link Alignment}.
 *
 * @see MenuStyle
 */
public final class AlignedPanel<T extends MenuPanel2> extends BaseLayout<T> implements MenuStyle<T> {

    /** Key under which the parameters of this layout are looked up. */
    public static final StyleParser.IdentityKey KEY = new StyleParser.IdentityKey();

    /**
     * Panel whose offsetX and offsetY anchor the box placed by PlacedBox; set through bind
     * and read during invalidate, so it must be set before layout.
     */
    public MenuPanel2 content;
    /** Per press state value passed to the text renderer. */
    public final int[] offsets = new int[3];
    /** Per press state offset of the item content. */
    public final Offset[] paddings = new Offset[3];
    /** Per press state item background. */
    public final RenderSurface[] images = new RenderSurface[3];
    /** Played by {@link ContentPlacer#onPressed()}. */
    public final VolumeControl font;
    /** Offset added to the panel position when placing the box. */
    public final Offset margin;
    /** Padding around the item's glyph and text. */
    public final Insets contentPadding;
    /** Minimum item size. */
    public final Bounds2 minSize;
    /** Gap between glyph and text. */
    public final Gap gap;
    /** Arrangement of glyph and text. */
    public final Alignment alignment;
    /** Text renderer for label content. */
    public final TextLayout textRenderer;

    public AlignedPanel(StyleParser exposer) {
        // The entry stored under KEY must be an AlignedPanelParams, or the cast fails with a
        // ClassCastException before any field is set.
        this((AlignedPanelParams) exposer.lookupEntry(KEY));
    }

    private AlignedPanel(final AlignedPanelParams config) {
        super(config);

        this.font = config.font;
        this.margin = config.margin;
        this.contentPadding = config.padding;
        this.minSize = config.spacing;
        this.gap = config.gap;
        this.alignment = config.alignment;
        this.textRenderer = config.textRenderer;

        // Index 0 of offsets, images and paddings belongs to the first press state; draw indexes
        // all three arrays by the press state ordinal, so the order here has to match that enum.
        this.offsets[0] = config.firstOffset;
        this.images[0] = config.firstImage;
        this.paddings[0] = config.firstPadding;

        this.offsets[1] = config.secondOffset;
        this.images[1] = config.secondImage;
        this.paddings[1] = config.secondPadding;

        this.offsets[2] = config.thirdOffset;
        this.images[2] = config.thirdImage;
        this.paddings[2] = config.thirdPadding;
    }

    @Override
    public void bind(final Widget img) {
        // The cast fails at once if the widget is not a MenuPanel2, rather than later during
        // layout.
        this.content = (MenuPanel2) img;
    }

    @Override
    public SizeBounds getListStyle() {
        return new SizeBounds();
    }

    @Override
    public ContentPlacer getItemStyle() {
        return new ContentPlacer();
    }

    @Override
    public PlacedBox getContentStyle() {
        return new PlacedBox();
    }

    @Override
    public DefaultStyle getScrollerStyle() {
        return new DefaultStyle();
    }

    /**
     * Reports the smaller of the layout's spacing and border sizes and draws nothing.
     *
     * @see MenuStyle.ListStyle Contract that this spec implements
     */
    public final class SizeBounds implements MenuStyle.ListStyle {

        @Override
        public int getPreferredWidth() {
            // Both bounds report the same smaller value; with spacing.width 40 and
            // border.width 30 the minimum width is 30.
            return Integer.min(spacing.width, border.width);
        }

        @Override
        public int getPreferredHeight() {
            return Integer.min(spacing.height, border.height);
        }

        @Override
        public void bind(final Widget group) {
            // Only the type is checked; the group itself is not kept.
            final MenuPanel2.ItemGroup itemGroup = (MenuPanel2.ItemGroup) group;
        }

        @Override
        public int getMinWidth(final int state) {
            // The state argument is ignored, so the preferred size always equals the minimum size.
            return getPreferredWidth();
        }

        @Override
        public int getMinHeight(final int state) {
            return getPreferredHeight();
        }

        @Override
        public void paintBackground(final Canvas context) {
        }

        @Override
        public void paint(final Canvas context) {
        }
    }

    /**
     * Measures and draws one item: a background for the current press state plus an
     * optional glyph and text placed according to the {@link Alignment}.
     * <p>
     * Alignment ordinals: 0 to 2 put the glyph left of the text, 3 to 5 put it right of
     * the text (text justified start, centred, end in each group), 6 puts it above and
     * 7 below the text.
     *
     * @see MenuStyle.ItemStyle Contract that this spec implements
     */
    public final class ContentPlacer implements MenuStyle.ItemStyle {

        /** Item containing text, glyphs and visual state. */
        public MenuPanel2.ItemCell model;
        /** Last drawn press state for animation tracking. */
        public MenuPanel2.ItemCell.PressState history;
        /** Start time of current state animation. */
        public long stateStartTime;
        /** Last drawn enabled state for animation tracking. */
        public EnabledState style;

        @Override
        public void bind(final Widget model) {
            this.model = (MenuPanel2.ItemCell) model;
        }

        @Override
        public int getPreferredWidth() {
            // Starts from the first press state background width, so an item is never narrower
            // than that background even with no glyph and no text.
            int preferredWidth = images[0].getWidth();
            final RenderSurface image = model.glyph;
            final TextLayout renderer = textRenderer;
            final Insets insets = contentPadding;
            final CharSequence label = model.text;

            // With only one of glyph and text, the item is as wide as that part plus the left and
            // right insets; with neither, only the background width and minSize count.
            if (image == null || label == null) {
                if (image != null) {
                    final int imageWidth = insets.left + image.getWidth() + insets.right;
                    preferredWidth = imageWidth > preferredWidth ? imageWidth : preferredWidth;
                } else if (label != null) {
                    final int textWidth = insets.left + renderer.measureSpan(label) + insets.right;
                    preferredWidth = textWidth > preferredWidth ? textWidth : preferredWidth;
                }
            } else {
                // The glyph and text sit side by side, so their widths add up with the gap between
                // them; for example insets 4 and 4, glyph 16, gap 2 and text 50 give 76.
                switch (alignment.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        int combinedWidth = insets.left + image.getWidth() + gap.size;
                        combinedWidth += renderer.measureSpan(label) + insets.right;
                        combinedWidth = combinedWidth > preferredWidth ? combinedWidth : preferredWidth;
                        preferredWidth = combinedWidth;
                        break;
                    // Vertical arrangements cannot be measured here and throw, although draw
                    // supports them; an item with both glyph and text under ordinal 6 or 7 fails
                    // at measurement time.
                    case 6:
                    case 7:
                        throw new UncheckedException("Alignment not implemented: " + alignment);
                    default:
                        throw new UncheckedException("Alignment not implemented: " + alignment);
                }
            }

            final int minWidth = minSize.width;
            // minSize.width is a floor that is applied after every other rule.
            return minWidth > preferredWidth ? minWidth : preferredWidth;
        }

        @Override
        public int getPreferredHeight() {
            int preferredHeight = images[0].getHeight();
            final RenderSurface image = model.glyph;
            final TextLayout renderer = textRenderer;
            final Insets insets = contentPadding;
            final CharSequence label = model.text;

            if (image == null || label == null) {
                if (image != null) {
                    final int imageHeight = insets.top + image.getHeight() + insets.bottom;
                    preferredHeight = imageHeight > preferredHeight ? imageHeight : preferredHeight;
                } else if (label != null) {
                    // Height comes from measureWidth on the label, while width uses measureSpan;
                    // the renderer alone decides what each of them returns.
                    final int textHeight = insets.top + renderer.measureWidth(label) + insets.bottom;
                    preferredHeight = textHeight > preferredHeight ? textHeight : preferredHeight;
                }
            } else {
                switch (alignment.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        final int imageHeight = image.getHeight();
                        final int textHeight = renderer.measureWidth(label);
                        // Side by side, the taller of glyph and text sets the height; for example
                        // glyph 16, text 12 and insets 3 and 3 give 22.
                        int combinedHeight = insets.top + (imageHeight > textHeight ? imageHeight : textHeight) + insets.bottom;
                        combinedHeight = combinedHeight > preferredHeight ? combinedHeight : preferredHeight;
                        preferredHeight = combinedHeight;
                        break;
                    case 6:
                    case 7:
                        throw new UncheckedException("Alignment not implemented: " + alignment);
                    default:
                        throw new UncheckedException("Alignment not implemented: " + alignment);
                }
            }

            final int minHeight = minSize.height;
            return minHeight > preferredHeight ? minHeight : preferredHeight;
        }

        @Override
        public boolean contains(final int x, final int y) {
            // Coordinates are local to the item, so its top-left corner is 0,0 and the right and
            // bottom edges are excluded.
            return x >= 0 && y >= 0 && x < model.width && y < model.height;
        }

        @Override
        public void paint(final Canvas context) {
            // The animation clock restarts whenever the press state changes; currentTime below
            // counts from that moment.
            if (model.state != history) {
                this.history = model.state;
                this.stateStartTime = context.getTime();
            }

            // restart the animation when the enabled state changes
            if (model.enabledState != style) {
                this.style = model.enabledState;
                this.stateStartTime = context.getTime();
            }

            // history is null until the first draw sets it from model.state, so model.state must
            // not be null here or ordinal() throws.
            final int stateIndex = history.ordinal();
            final int width = model.width;
            final int height = model.height;
            final long currentTime = context.getTime() - stateStartTime;
            images[stateIndex].drawRegion(context, 0, 0, width, height, currentTime);

            int textOffset = offsets[stateIndex];
            final Offset statePadding = paddings[stateIndex];
            final int offsetX = statePadding.x;
            final int offsetY = statePadding.y;

            RenderSurface glyph;

            // A disabled item draws model.extra in place of its glyph, and the null checks below
            // apply to whichever one is chosen.
            if (style != EnabledState.DISABLED) {
                glyph = model.glyph;
            } else {
                glyph = model.extra;
            }


            final CharSequence text = model.text;
            final Insets insets = contentPadding;
            final TextLayout renderer = textRenderer;

            Alignment align = alignment;

            // This is the area left inside the content insets; it can become negative when the
            // item is smaller than the insets.
            int innerWidth = width - (insets.right + insets.left);
            int innerHeight = height - (insets.top + insets.bottom);

            final Gap gap = AlignedPanel.this.gap;

            if (glyph == null || text == null) {
                if (glyph != null) {
                    // With a glyph and no text, the glyph is positioned by computeIndex on x and
                    // by placeItem on y, both passed the same divisor of 2.
                    int position = CommonUtils.computeIndex(glyph, innerWidth, 2, offsetX + insets.left);
                    ConstantNames.placeItem(glyph, innerHeight, 2, offsetY + insets.top, context, position, currentTime);
                } else if (text != null) {
                    // With text and no glyph, the alignment picks only the horizontal justify
                    // mode, since ordinals 0 and 3 and ordinals 2 and 5 differ only in where the
                    // glyph would go.
                    switch (align.ordinal()) {
                        case 0:
                        case 3:
                            renderer.drawRun(context, text, textOffset, offsetX + insets.left, offsetY + insets.top, innerWidth, innerHeight, JustifyMode.POPULAR, JustifyMode.CENTRED);
                            break;
                        case 1:
                        case 4:
                        case 6:
                        case 7:
                            renderer.drawRun(context, text, textOffset, offsetX + insets.left, offsetY + insets.top, innerWidth, innerHeight, JustifyMode.CENTRED, JustifyMode.CENTRED);
                            break;
                        case 2:
                        case 5:
                            renderer.drawRun(context, text, textOffset, offsetX + insets.left, offsetY + insets.top, innerWidth, innerHeight, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
                            break;
                        default:
                            Log2.error("Alignment not implemented: " + align);
                            break;
                    }
                }
            } else {
                switch (align.ordinal()) {
                    case 0:
                        ConstantNames.placeItem(glyph, innerHeight, 2, insets.top + offsetY, context, offsetX + insets.left, currentTime);
                        // The text starts after the glyph and the gap, and its width shrinks by
                        // the same amount so that it does not overlap the glyph.
                        renderer.drawRun(context, text, textOffset, glyph.getWidth() + offsetX + insets.left + gap.size, offsetY + insets.top, innerWidth - glyph.getWidth() - gap.size, innerHeight, JustifyMode.POPULAR, JustifyMode.CENTRED);
                        break;
                    case 1:
                        ConstantNames.placeItem(glyph, innerHeight, 2, insets.top + offsetY, context, offsetX + insets.left, currentTime);
                        renderer.drawRun(context, text, textOffset, glyph.getWidth() + offsetX + insets.left + gap.size, offsetY + insets.top, innerWidth - glyph.getWidth() - gap.size, innerHeight, JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    case 2:
                        ConstantNames.placeItem(glyph, innerHeight, 2, insets.top + offsetY, context, offsetX + insets.left, currentTime);
                        renderer.drawRun(context, text, textOffset, glyph.getWidth() + offsetX + insets.left + gap.size, offsetY + insets.top, innerWidth - glyph.getWidth() - gap.size, innerHeight, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
                        break;
                    case 3:
                        // A glyph on the right sits flush with the inner right edge, and the text
                        // keeps the inner left edge with its width reduced by the glyph and the
                        // gap.
                        ConstantNames.placeItem(glyph, innerHeight, 2, insets.top + offsetY, context, insets.left + offsetX + innerWidth - glyph.getWidth(), currentTime);
                        renderer.drawRun(context, text, textOffset, offsetX + insets.left, offsetY + insets.top, innerWidth - glyph.getWidth() - gap.size, innerHeight, JustifyMode.POPULAR, JustifyMode.CENTRED);
                        break;
                    case 4:
                        ConstantNames.placeItem(glyph, innerHeight, 2, insets.top + offsetY, context, insets.left + offsetX + innerWidth - glyph.getWidth(), currentTime);
                        renderer.drawRun(context, text, textOffset, offsetX + insets.left, offsetY + insets.top, innerWidth - glyph.getWidth() - gap.size, innerHeight, JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    case 5:
                        ConstantNames.placeItem(glyph, innerHeight, 2, insets.top + offsetY, context, insets.left + offsetX + innerWidth - glyph.getWidth(), currentTime);
                        renderer.drawRun(context, text, textOffset, offsetX + insets.left, offsetY + insets.top, innerWidth - glyph.getWidth() - gap.size, innerHeight, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
                        break;
                    case 6:
                        glyph.drawAtTime(context, CommonUtils.computeIndex(glyph, innerWidth, 2, insets.left + offsetX), offsetY + insets.top, currentTime);
                        // The vertical stack reuses gap.size as the space between glyph and
                        // text, and the text area shrinks in height by the glyph height plus that
                        // gap.
                        renderer.drawRun(context, text, textOffset, offsetX + insets.left, glyph.getHeight() + offsetY + insets.top + gap.size, innerWidth, innerHeight - glyph.getHeight() - gap.size, JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    case 7:
                        // The glyph sits flush with the inner bottom edge and the text fills the
                        // space above it.
                        glyph.drawAtTime(context, CommonUtils.computeIndex(glyph, innerWidth, 2, insets.left + offsetX), insets.top + offsetY + innerHeight - glyph.getHeight(), currentTime);
                        renderer.drawRun(context, text, textOffset, offsetX + insets.left, offsetY + insets.top, innerWidth, innerHeight - glyph.getHeight() - gap.size, JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    default:
                        // An unknown alignment is logged and the item is drawn with its background
                        // only, whereas the measuring methods throw for the same case.
                        Log2.error("Alignment not implemented: " + align);
                        break;
                }
            }
        }

        @Override
        public int getMinWidth(final int state) {
            // Minimum and preferred sizes coincide, and the state argument is ignored.
            return getPreferredWidth();
        }

        @Override
        public int getMinHeight(final int state) {
            return getPreferredHeight();
        }

        @Override
        public void onPressed() {
            font.play();
        }

        @Override
        public void paintBackground(final Canvas context) {

        }
    }

    /**
     * Places the content layer's first child at the panel's offset plus the margin, kept
     * inside the root's bounds, and draws the background behind it.
     *
     * @see MenuStyle.ContentStyle Contract that this placer implements
     */
    public final class PlacedBox implements MenuStyle.ContentStyle {

        /** Layer whose first child is positioned. */
        public MenuPanel2.ContentLayer target;

        @Override
        public void bind(final Widget target) {
            this.target = (MenuPanel2.ContentLayer) target;
        }

        @Override
        public void invalidate() {
            // Only the first child is positioned and drawn; the layer is expected to have one,
            // because this method does not check for null.
            final ContainerWidget child = target.childAt(0);

            int preferredWidth = child.getPreferredWidth();
            // The height is asked for at the preferred width and is not limited by the layout's
            // size bounds.
            int minHeight = child.getMinHeight(preferredWidth);

            // Get align values
            int alignX = content.offsetX + margin.x;
            // content must be set through bind before layout, or this line throws.
            int alignY = content.offsetY + margin.y;

            // Ensure panel doesn't go off screen
            final int clampedX;
            final int clampedY;
            // The left and top edges are checked first, so a box wider than the root is pinned at
            // 0 and overflows on the right; for example root width 100, width 120 and alignX 10
            // give 0.
            if (alignX < 0) {
                clampedX = 0;
            } else if (alignX + preferredWidth > target.getRoot().width) {
                // Pulls the box back so that its right edge meets the root's right edge; for
                // example root 320, width 100 and alignX 250 give 220.
                clampedX = target.getRoot().width - preferredWidth;
            } else {
                clampedX = alignX;
            }

            if (alignY < 0) {
                clampedY = 0;
            } else if (alignY + minHeight > target.getRoot().height) {
                clampedY = target.getRoot().height - minHeight;
            } else {
                clampedY = alignY;
            }

            // Set child to align position
            child.setBounds(clampedX, clampedY, preferredWidth, minHeight);
        }

        @Override
        public int getPreferredWidth() {
            // This placer reports no size of its own; the child's bounds come only from
            // invalidate.
            return 0;
        }

        @Override
        public int getPreferredHeight() {
            return 0;
        }

        @Override
        public int getMinWidth(final int preferred) {
            return 0;
        }

        @Override
        public int getMinHeight(final int preferred) {
            return 0;
        }

        @Override
        public void paint(final Canvas context) {
            // Draw background sprite behind the panel
            final ContainerWidget child = target.childAt(0);
            // The background extends beyond the child by the layout padding on every side.
            final int x = child.getX() - padding.left;
            final int y = child.getY() - padding.top;
            final int width = child.getWidth() + padding.left + padding.right;
            final int height = child.getHeight() + padding.top + padding.bottom;
            final long time = context.getTime();
            background.drawRegion(context, x, y, width, height, time);
        }

        @Override
        public void paintBackground(final Canvas context) {
        }
    }

    /**
     * Scroll bar for the menu panel that is always visible.
     *
     * @see MenuStyle.ScrollerStyle The style contract this implements
     */
    public static final class DefaultStyle extends ScrollBar<MenuPanel2.ItemScroller> implements MenuStyle.ScrollerStyle {

        public DefaultStyle() {
            // Reads a shared provider instance that must already be a StyleParser when this style
            // is created.
            super((StyleParser) UiProvider.Holder.instance);
        }

        @Override
        public boolean isNestedScrolling() {
            return true;
        }
    }

    /**
     * Parameters found under KEY; the first, second and third fields fill press state slots 0, 1
     * and 2 in that order.
     */
    public static final class AlignedPanelParams extends BaseLayoutConfig {

        /** Played when the item animation is started. */
        public final VolumeControl font;
        /** Offset added to the panel position when placing the box. */
        public final Offset margin;
        /** Padding around the item's glyph and text. */
        public final Insets padding;
        /** Minimum item size. */
        public final Bounds2 spacing;
        /** Gap between glyph and text. */
        public final Gap gap;
        /** Arrangement of glyph and text. */
        public final Alignment alignment;
        /** Text renderer for label content. */
        public final TextLayout textRenderer;
        /** Text renderer value for the first press state. */
        public final int firstOffset;
        /** Content offset for the first press state. */
        public final Offset firstPadding;
        /** Background for the first press state. */
        public final RenderSurface firstImage;
        /** Text renderer value for the second press state. */
        public final int secondOffset;
        /** Content offset for the second press state. */
        public final Offset secondPadding;
        /** Background for the second press state. */
        public final RenderSurface secondImage;
        /** Text renderer value for the third press state. */
        public final int thirdOffset;
        /** Content offset for the third press state. */
        public final Offset thirdPadding;
        /** Background for the third press state. */
        public final RenderSurface thirdImage;

        public AlignedPanelParams(final Decor header, final Decor footer, final RenderSurface background, final Insets padding, final Bounds2 sizeBounds, final Bounds boxBounds, final RenderSurface boxImage, final VolumeControl font, final Offset margin, final Insets contentPadding, final Bounds2 minSize, final Gap gap, final Alignment alignment, final TextLayout textRenderer, final int firstOffset, final Offset firstPadding, final RenderSurface firstImage, final int secondOffset, final Offset secondPadding, final RenderSurface secondImage, final int thirdOffset, final Offset thirdPadding, final RenderSurface thirdImage) {
            super(header, footer, background, padding, sizeBounds, boxBounds, boxImage);
            this.font = font;
            this.margin = margin;
            // contentPadding is stored as padding, distinct from the padding passed to the base
            // configuration, which pads the background around the box.
            this.padding = contentPadding;
            this.spacing = minSize;
            this.gap = gap;
            this.alignment = alignment;
            this.textRenderer = textRenderer;
            this.firstOffset = firstOffset;
            this.firstPadding = firstPadding;
            this.firstImage = firstImage;
            this.secondOffset = secondOffset;
            this.secondPadding = secondPadding;
            this.secondImage = secondImage;
            this.thirdOffset = thirdOffset;
            this.thirdPadding = thirdPadding;
            this.thirdImage = thirdImage;
        }

        @Override
        public StyleParser.IdentityKey getType() {
            return KEY;
        }
    }
}
