/*
 * Lays out and paints a button-style menu panel that shows a padded content area, optional header
 * children, a state icon and a title. PanelButtonLayout binds to a TextMenu and returns a
 * ButtonArrangement. The arrangement places header children by alignX at their preferred size and
 * stretches every other child to the padded area. It sizes the panel by summing the non-header
 * children plus padding, clamped to the spec's min and max. Painting draws the icon chosen by the
 * menu's style, then the title, ellipsized and cached by text identity and width. Both bind calls
 * must run first, since layout, sizing and paint read the fields they set.
 */
package ui.layout2;

import ui.layout.VerticalPlacement;
import app.behavior.TextBehavior;
import app.behavior.ViewportBehavior;
import volume.VolumeControl;
import app.error.UncheckedException;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.geometry.Placement;
import app.graphics.Canvas;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import ui.menu.MenuBase;
import ui.menu.TextMenu;
import app.ui9.MessageType;
import app.store2.Settings2;
import app.font.StyleParser;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import tween.Decor;
import app.math.MathUtil;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

public final class PanelButtonLayout<T extends TextMenu> extends ViewportLayout<T> implements TextBehavior<T> {
    /**
     * Key under which the spec is looked up in the StyleParser; ButtonSpec.getType returns it so a
     * parsed spec can be found again by this class.
     */
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
    /**
     * Same object as model and content after bind; paint reads its style to pick the icon and its
     * title to draw the text.
     */
    public TextMenu textMenu;

    public PanelButtonLayout(StyleParser styleParser) {
        // Fetches the spec stored under TYPE; the cast throws ClassCastException if the entry
        // stored under that key is some other spec type.
        super((PanelButtonLayout.ButtonSpec) styleParser.lookupEntry(TYPE));
    }

    @Override
    public final void bind(Widget widget) {
        // The cast fails with ClassCastException if the widget is not a TextMenu; the same object
        // is kept in model, content and textMenu.
        TextMenu menu = (TextMenu) widget;
        this.model = menu;
        this.content = menu;
        this.textMenu = menu;
    }

    public PanelButtonLayout(PanelButtonLayout.ButtonSpec spec) {
        super(spec);
    }

    @Override
    public final ViewportBehavior.ViewportSpec getBodySpec() {
        // Each call builds a fresh arrangement whose title cache starts empty, so the first paint
        // always measures the text.
        return new ButtonArrangement();
    }

    /**
     * Lays out, sizes and paints the container bound through its own bind, using the placements,
     * padding, drawables and text engine of the enclosing layout.
     */
    public final class ButtonArrangement implements ViewportBehavior.ViewportSpec {
        /**
         * Set only by bind; every method below reads it, so bind must come before any of them.
         */
        public MenuBase.MenuContainer model;
        public CharSequence renderedText;
        public CharSequence lastText;
        /**
         * Width used for the cached ellipsized title; starting at Integer.MIN_VALUE guarantees a
         * mismatch on the first paint.
         */
        public int lastWidth;

        public ButtonArrangement() {
            this.renderedText = null;
            this.lastText = null;
            this.lastWidth = Integer.MIN_VALUE;
        }

        @Override
        public final void bind(Widget widget) {
            this.model = (MenuBase.MenuContainer) widget;
        }

        @Override
        public final void layout() {
            // Visits each child once. Header children are placed by alignX, and every other child
            // receives the same padded rectangle, so those children overlap.
            int i = 0;
            int i3 = this.model.children.size;
            while (true) {
                if (i >= i3) {
                    return;
                }
                ContainerWidget containerWidgetChildAt = this.model.childAt(i);
                if (containerWidgetChildAt instanceof MenuBase.MenuHeader) {
                    int i9Y = containerWidgetChildAt.getPreferredWidth();
                    int i10Y = containerWidgetChildAt.getPreferredHeight();
                    Placement placement = PanelButtonLayout.this.alignX;
                    int x;
                    // Case 0 uses the offset from the left. Case 1 centres and adds the offset, so
                    // a width of 200, a preferred width of 50 and an offset of 4 give x = 75 + 4 =
                    // 79. Case 2 measures from the right, giving 200 - 50 - 4 = 146. Case 3 fills
                    // the width. Any other case throws.
                    int i14Y = placement.horizontal.ordinal();
                    if (i14Y != 0) {
                        if (i14Y == 1) {
                            x = (this.model.width - i9Y) / 2;
                            x += placement.offsetX;
                        } else if (i14Y == 2) {
                            x = (this.model.width - i9Y) - placement.offsetX;
                        } else if (i14Y == 3) {
                            // The fill case widens the child to the full container width at x 0
                            // and ignores offsetX.
                            i9Y = this.model.width;
                            x = 0;
                        } else {
                            throw new UncheckedException("Positioning not implemented: " + placement.horizontal);
                        }
                    } else {
                        x = placement.offsetX;
                    }
                    int y;
                    // The vertical cases mirror the horizontal ones, using height, offsetY and the
                    // child's preferred height.
                    int i14Y2 = placement.vertical.ordinal();
                    if (i14Y2 != 0) {
                        if (i14Y2 == 1) {
                            y = (this.model.height - i10Y) / 2;
                            y += placement.offsetY;
                        } else if (i14Y2 == 2) {
                            y = (this.model.height - i10Y) - placement.offsetY;
                        } else if (i14Y2 == 3) {
                            i10Y = this.model.height;
                            y = 0;
                        } else {
                            throw new UncheckedException("Positioning not implemented: " + placement.vertical);
                        }
                    } else {
                        y = placement.offsetY;
                    }
                    containerWidgetChildAt.setBounds(x, y, i9Y, i10Y);
                } else {
                    Insets insets = PanelButtonLayout.this.padding;
                    int i16 = this.model.width;
                    int i17 = insets.left;
                    // For a 300x100 container with padding of 10 left and right and 5 top and
                    // bottom, the bounds are (10, 5, 280, 90).
                    containerWidgetChildAt.setBounds(i17, insets.top, (i16 - i17) - insets.right, this.model.height - insets.top - insets.bottom);
                }
                i++;
            }
        }

        @Override
        public final int getMinWidth(int i) {
            PanelButtonLayout<T> panelButtonLayout = PanelButtonLayout.this;
            Insets insets = panelButtonLayout.padding;
            int iI = insets.left + insets.right;
            for (int i4 = 0; i4 < this.model.children.size; i4++) {
                ContainerWidget containerWidgetChildAt = this.model.childAt(i4);
                if (!(containerWidgetChildAt instanceof MenuBase.MenuHeader)) {
                    iI += containerWidgetChildAt.getMinWidth(i);
                }
            }
            return MathUtil.clamp(iI, panelButtonLayout.minSize.width, panelButtonLayout.maxSize.width);
        }

        @Override
        public final int getPreferredWidth() {
            PanelButtonLayout<T> panelButtonLayout = PanelButtonLayout.this;
            Insets insets = panelButtonLayout.padding;
            int iI = insets.left + insets.right;
            for (int i = 0; i < this.model.children.size; i++) {
                ContainerWidget containerWidgetChildAt = this.model.childAt(i);
                if (!(containerWidgetChildAt instanceof MenuBase.MenuHeader)) {
                    iI += containerWidgetChildAt.getPreferredWidth();
                }
            }
            return MathUtil.clamp(iI, panelButtonLayout.minSize.width, panelButtonLayout.maxSize.width);
        }

        @Override
        public final int getPreferredHeight() {
            PanelButtonLayout<T> panelButtonLayout = PanelButtonLayout.this;
            Insets insets = panelButtonLayout.padding;
            int iI = insets.top + insets.bottom;
            for (int i = 0; i < this.model.children.size; i++) {
                ContainerWidget containerWidgetChildAt = this.model.childAt(i);
                if (!(containerWidgetChildAt instanceof MenuBase.MenuHeader)) {
                    iI += containerWidgetChildAt.getPreferredHeight();
                }
            }
            return MathUtil.clamp(iI, panelButtonLayout.minSize.height, panelButtonLayout.maxSize.height);
        }

        @Override
        public final int getMinHeight(int i) {
            PanelButtonLayout<T> panelButtonLayout = PanelButtonLayout.this;
            Insets insets = panelButtonLayout.padding;
            int iI = insets.top + insets.bottom;
            for (int i4 = 0; i4 < this.model.children.size; i4++) {
                ContainerWidget containerWidgetChildAt = this.model.childAt(i4);
                if (!(containerWidgetChildAt instanceof MenuBase.MenuHeader)) {
                    iI += containerWidgetChildAt.getMinHeight(i);
                }
            }
            return MathUtil.clamp(iI, panelButtonLayout.minSize.height, panelButtonLayout.maxSize.height);
        }

        @Override
        public final void paintBackground(Canvas canvas) {
        }

        /**
         * Draws the state icon for textMenu.style, if any, then the cached title.
         */
        @Override
        public final void paint(Canvas canvas) {
            int i2;
            int i3;
            PanelButtonLayout<T> panelButtonLayout = PanelButtonLayout.this;
            MessageType type = panelButtonLayout.textMenu.style;
            if (type != null) {
                // One drawable per MessageType constant, indexed by ordinal, so rightSlots needs
                // at least as many entries as the enum has constants.
                RenderSurface drawable = panelButtonLayout.rightSlots[type.ordinal()];
                // The canvas time is handed to drawAtTime along with the computed position.
                long jTimeMillis = canvas.getTime();
                int width = drawable.getWidth();
                int height = drawable.getHeight();
                Placement placement = panelButtonLayout.alignment;
                MenuBase.MenuContainer containerWidget = this.model;
                int i5 = placement.offsetX;
                int i6 = placement.offsetY;
                // Positions the icon with the same four cases used in layout, measured against the
                // bound container and the icon's own width and height.
                int i7 = placement.horizontal.ordinal();
                if (i7 != 0) {
                    if (i7 == 1) {
                        i2 = (containerWidget.width - width) / 2;
                        i2 += i5;
                    } else if (i7 == 2) {
                        i2 = (containerWidget.width - width) - i5;
                    } else if (i7 == 3) {
                        // In the fill case the icon is drawn at 0 with its own size. The getClass
                        // call only throws NullPointerException if the container is null.
                        containerWidget.getClass();
                        i2 = 0;
                    } else {
                        throw new UncheckedException("Positioning not implemented: " + placement.horizontal);
                    }
                } else {
                    i2 = i5;
                }
                int i10 = placement.vertical.ordinal();
                if (i10 != 0) {
                    if (i10 == 1) {
                        i3 = (containerWidget.height - height) / 2;
                        i3 += i6;
                    } else if (i10 == 2) {
                        i3 = (containerWidget.height - height) - i6;
                    } else if (i10 == 3) {
                        containerWidget.getClass();
                        i3 = 0;
                    } else {
                        throw new UncheckedException("Positioning not implemented: " + placement.vertical);
                    }
                } else {
                    i3 = i6;
                }
                drawable.drawAtTime(canvas, i2, i3, jTimeMillis);
            }
            CharSequence charSequence = this.lastText;
            CharSequence charSequence2 = panelButtonLayout.textMenu.title;
            TextLayout textLayout = panelButtonLayout.textEngine;
            // Re-ellipsize the title only when the text or the available width changed
            if (charSequence != charSequence2 || this.lastWidth != this.model.width) {
                this.lastText = charSequence2;
                this.lastWidth = this.model.width;
                // The title may use the container width minus gap; a width of 200 and a gap of 24
                // leave 176. The cache check compares references, so an equal but distinct
                // CharSequence still triggers a new ellipsize.
                this.renderedText = TextUtils2.ellipsize(textLayout, charSequence2, this.lastWidth - panelButtonLayout.gap);
            }
            CharSequence charSequence3 = this.renderedText;
            // With no ellipsized text there is nothing to draw, but the icon has already been
            // painted.
            if (charSequence3 == null) {
                return;
            }
            int iMeasureSpan = textLayout.measureSpan(charSequence3);
            int lineHeight = textLayout.getLineHeight();
            // leftAlign places the title when no icon is shown, and rightAlign places it when the
            // style selects an icon.
            Placement placement2 = panelButtonLayout.leftAlign;
            if (type != null) {
                placement2 = panelButtonLayout.rightAlign;
            }
            int i13 = placement2.horizontal.ordinal();
            int i11 = placement2.offsetX;
            if (i13 != 0) {
                if (i13 == 1) {
                    // The centred case delegates to centerOffset with the container width, the
                    // measured span, 2 and the offset. Cases 2 and 3 follow the layout rules, with
                    // the fill case widening the text box to the container.
                    i11 = androidx.activity.result.ScreenHelpers.centerOffset(this.model.width, iMeasureSpan, 2, i11);
                } else if (i13 == 2) {
                    i11 = (this.model.width - iMeasureSpan) - i11;
                } else if (i13 == 3) {
                    iMeasureSpan = this.model.width;
                    i11 = 0;
                } else {
                    throw new UncheckedException("Positioning not implemented: " + placement2.horizontal);
                }
            }
            VerticalPlacement verticalPlacement = placement2.vertical;
            int iOrdinal = verticalPlacement.ordinal();
            int i12 = placement2.offsetY;
            if (iOrdinal != 0) {
                if (iOrdinal == 1) {
                    // Vertical placement uses the line height as the box height, and the fill case
                    // widens the box to the full container height.
                    i12 = androidx.activity.result.ScreenHelpers.centerOffset(this.model.height, lineHeight, 2, i12);
                } else if (iOrdinal == 2) {
                    i12 = (this.model.height - lineHeight) - i12;
                } else if (iOrdinal == 3) {
                    lineHeight = this.model.height;
                    i12 = 0;
                } else {
                    throw new UncheckedException("Positioning not implemented: " + verticalPlacement);
                }
            }
            // Draws the cached text in the computed box, limited to maxLines, with POPULAR
            // justification on both axes.
            panelButtonLayout.textEngine.drawRun(canvas, this.renderedText, panelButtonLayout.maxLines, i11, i12, iMeasureSpan, lineHeight, JustifyMode.POPULAR, JustifyMode.POPULAR);
        }
    }

    public static final class ButtonSpec extends ViewportLayout.ViewportArgs {
        @Override
        public final StyleParser.IdentityKey getType() {
            return PanelButtonLayout.TYPE;
        }

        /**
         * Reads each area's position, defaulting to 0, and its size, defaulting to the dimensions
         * of the button or icon sheet. It then cuts four button cells and five icon cells from
         * these sheets and passes every parsed value to the constructor.
         */
        public static PanelButtonLayout.ButtonSpec fromAttributes(StyleParser styleParser, Settings2 settings, FullRenderSurface panelSurface, FullRenderSurface iconSurface, FullRenderSurface buttonSurface) {
            int buttonX = settings.has("button_area_x") ? settings.getInt(0, "button_area_x") : 0;
            int buttonY = settings.has("button_area_y") ? settings.getInt(0, "button_area_y") : 0;
            int width = settings.has("button_area_w") ? settings.getInt(0, "button_area_w") : buttonSurface.getWidth();
            int height = settings.has("button_area_h") ? settings.getInt(0, "button_area_h") : buttonSurface.getHeight();
            // The four buttons are laid out in a row when the area is wider than tall, else in a column
            int horizontal;
            // For example, a 400x100 button area gives four 100x100 cells at x = buttonX,
            // buttonX+100, buttonX+200, buttonX+300.
            if (width > height) {
                width /= 4;
                horizontal = 1;
            } else {
                height /= 4;
                horizontal = 0;
            }
            int iconX = settings.has("icon_area_x") ? settings.getInt(0, "icon_area_x") : 0;
            int iconY = settings.has("icon_area_y") ? settings.getInt(0, "icon_area_y") : 0;
            // The icon area is split into five equal cells across its width. A 250-wide area gives
            // cells 50 wide at iconX, iconX+50, and so on up to iconX+200, all at iconY and full
            // iconHeight.
            int iconWidth = (settings.has("icon_area_w") ? settings.getInt(0, "icon_area_w") : iconSurface.getWidth()) / 5;
            int iconHeight = settings.has("icon_area_h") ? settings.getInt(0, "icon_area_h") : iconSurface.getHeight();
            String transition = settings.getString("transition", (String) null);
            // Exactly one of horizontal and vertical is 1, so each successive button cell advances
            // along x or along y but never both.
            int vertical = 1 - horizontal;
            // Arguments are matched to the constructor only by position, and many share a type, so
            // a reordering here still compiles but assigns the wrong setting.
            return new PanelButtonLayout.ButtonSpec(
                    StyleParser.parseTransition(transition),
                    StyleParser.parseTransition(settings.getString("transition_out", (String) null)),
                    StyleParser.applyPadding(StyleParser.parseDrawable(panelSurface, settings.getString("panel", (String) null)), settings.getString("panel_offsets", (String) null)),
                    StyleParser.parsePadding(settings.getString("panel_padding", (String) null)),
                    StyleParser.parsePoint(settings.getString("panel_minimum", (String) null)),
                    StyleParser.parseBounds(settings.getString("panel_maximum", (String) null)),
                    styleParser.getBackgroundDrawable(),
                    styleParser.getExitAnimation(),
                    StyleParser.parsePlacement(settings.getString("button_placing", (String) null)),
                    StyleParser.parseDrawableWithOffsets(buttonSurface, settings.getString("button_view", (String) null), horizontal * 0 * width + buttonX, vertical * 0 * height + buttonY, width, height),
                    StyleParser.parseDrawableWithOffsets(buttonSurface, settings.getString("button_view", (String) null), horizontal * 1 * width + buttonX, vertical * 1 * height + buttonY, width, height),
                    StyleParser.parseDrawableWithOffsets(buttonSurface, settings.getString("button_view", (String) null), horizontal * 2 * width + buttonX, vertical * 2 * height + buttonY, width, height),
                    StyleParser.parseDrawableWithOffsets(buttonSurface, settings.getString("button_view", (String) null), horizontal * 3 * width + buttonX, vertical * 3 * height + buttonY, width, height),
                    StyleParser.parsePlacement(settings.getString("title_placing", (String) null)),
                    StyleParser.parsePlacement(settings.getString("title_placing_icon", (String) null)),
                    settings.getInt(0, "title_placing_less"),
                    styleParser.parseTextSpec(settings.getString("title_font", (String) null), settings.getString("title_font_style", (String) null)),
                    StyleParser.parseIntOrDefault(settings.getString("title_font_color", (String) null)),
                    StyleParser.parsePlacement(settings.getString("icon_placing", (String) null)),
                    StyleParser.parseDrawableWithOffsets(iconSurface, settings.getString("icon_view", (String) null), iconWidth * 0 + iconX, iconY, iconWidth, iconHeight),
                    StyleParser.parseDrawableWithOffsets(iconSurface, settings.getString("icon_view", (String) null), iconWidth * 1 + iconX, iconY, iconWidth, iconHeight),
                    StyleParser.parseDrawableWithOffsets(iconSurface, settings.getString("icon_view", (String) null), iconWidth * 2 + iconX, iconY, iconWidth, iconHeight),
                    StyleParser.parseDrawableWithOffsets(iconSurface, settings.getString("icon_view", (String) null), iconWidth * 3 + iconX, iconY, iconWidth, iconHeight),
                    StyleParser.parseDrawableWithOffsets(iconSurface, settings.getString("icon_view", (String) null), iconWidth * 4 + iconX, iconY, iconWidth, iconHeight));
        }

        public ButtonSpec(Decor headerStyle, Decor footerStyle, RenderSurface background, Insets padding, Bounds2 minSize, Bounds maxSize, RenderSurface border, VolumeControl cacheSpec, Placement alignX, RenderSurface slot0, RenderSurface slot1, RenderSurface slot2, RenderSurface slot3, Placement leftAlign, Placement rightAlign, int gap, TextLayout textEngine, int maxLines, Placement alignment, RenderSurface iconSlot, RenderSurface titleSlot, RenderSurface bodySlot, RenderSurface footerSlot, RenderSurface actionSlot) {
            // Passes every value unchanged to ViewportArgs in the same order.
            super(headerStyle, footerStyle, background, padding, minSize, maxSize, border, cacheSpec, alignX, slot0, slot1, slot2, slot3, leftAlign, rightAlign, gap, textEngine, maxLines, alignment, iconSlot, titleSlot, bodySlot, footerSlot, actionSlot);
        }
    }
}
