/*
 * Renders a link-style text label by measuring the bound model's text inside padding, picking a
 * color from a seven-slot table by link state and enablement, and drawing through one reusable
 * sequence whose characters all carry the strikethrough style. Painting also swaps the mouse
 * cursor as the link leaves or returns to its normal state, and remembers that mouse so reset can
 * undo it. Layout is redone only when the text reference or size changes, and a single-line label
 * is ellipsized to its width. The nested Style is parsed from settings and supplies what the
 * constructor copies.
 */
package app.advice;

import app.account.ArrayUtil;
import app.control.ResettableCounter;
import app.font.StyleParser;
import app.graphics.Canvas;
import app.geometry.Insets;
import app.menu3.LinkText;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.ui9.EnabledState;
import app.widget2.Widget;
import input.Cursor;
import input.Mouse;
import text.StyledSequence;

public final class LabelRenderer<T extends LinkText> implements ResettableCounter {

    public static final StyleParser.IdentityKey descriptor = new StyleParser.IdentityKey();

    public final Insets padding;
    public final Cursor renderContext;
    public final TextLayout font;
    public final JustifyMode fillPaint, borderPaint;
    /**
     * Slots run normal, normal-focused, rollover, rollover-focused, pressed, pressed-focused, then
     * disabled at index 6, so paint reads the pair for a state at 2*ordinal and 2*ordinal+1.
     */
    public final int[] stateColors = new int[7];

    /**
     * Set by bind; every measurement and paint reads text, size and state from it, so bind must
     * run before them.
     */
    public LinkText model;

    public LabelRenderer(Style style) {
        this.padding = style.padding;
        this.renderContext = style.fontHandle;
        this.font = style.font;
        
        stateColors[0] = style.normalColor;
        stateColors[1] = style.normalFocusColor;
        stateColors[2] = style.rolloverColor;
        stateColors[3] = style.rolloverFocusColor;
        stateColors[4] = style.pressedColor;
        stateColors[5] = style.pressedFocusColor;
        stateColors[6] = style.disabledColor;

        this.fillPaint = style.justifyX;
        this.borderPaint = style.justifyY;
    }

    @Override
    public final void bind(Widget model) {
        this.model = (LinkText) model;
    }

    /**
     * Replaces only the normal color and the rollover color, which is derived from it by
     * ArrayUtil.scale with factor 1.2; focused, pressed and disabled slots keep their style
     * values.
     */
    public final void setGutter(int color) {
        stateColors[0] = color;
        stateColors[2] = ArrayUtil.scale(color, 1.2f);
    }

    @Override
    public final int getMinWidth(int lim) {
        CharSequence value;
        // Measures with the limit reduced by left and right padding, then adds top and bottom
        // padding; null text gives 0 with no padding added.
        return (value = model.text) != null
                ? font.offsetOf(lim - padding.left - padding.right, value) + padding.top + padding.bottom
                : 0;
    }

    @Override
    public final int getPreferredWidth() {
        CharSequence value;
        // Full measured span of the text plus top and bottom padding, or 0 when there is no text.
        return (value = model.text) != null
                ? font.measureSpan(value) + padding.top + padding.bottom
                : 0;
    }

    @Override
    public final int getPreferredHeight() {
        CharSequence value;
        // Same pattern with measureWidth and left plus right padding.
        return (value = model.text) != null
                ? font.measureWidth(value) + padding.left + padding.right
                : 0;
    }

    @Override
    public final boolean contains(int x, int y) {
        // Coordinates are local to the label: a point hits when x lies in [0, width) and y in [0,
        // height).
        return x >= 0 && y >= 0 && x < model.width && y < model.height;
    }

    @Override
    public final int getMinHeight(int y) {
        CharSequence value;
        // The limit is reduced by top and bottom padding before offsetAt, then left and right
        // padding is added; null text gives 0.
        return (value = model.text) != null
                ? font.offsetAt(y - padding.top - padding.bottom, value) + padding.left + padding.right
                : 0;
    }
    
    @Override
    public final int getLineHeight() {
        return font.getLineHeight();
    }
    
    /**
     * Link state seen at the previous paint; null until the first paint, which only records it and
     * changes no cursor.
     */
    public LinkText.LinkState lastState;
    public CharSequence wrappedText, lastText;
    
    /**
     * Holds the last ellipsized line, keyed by the text reference and the width stored in its
     * count field.
     */
    public TextUtils2.Segment layoutCache;
    
    /**
     * Starting at Integer.MIN_VALUE makes the first paint at any other size compute wrappedText.
     */
    public int lastW = Integer.MIN_VALUE, lastH = Integer.MIN_VALUE;
    
    @Override
    public final void reset() {
        // Restores the cursor only if paint showed one, and clears the remembered mouse so a
        // second reset does nothing.
        if (selection != null) {
            selection.setCursor(renderContext);
            selection = null;
        }
    }

    /**
     * The mouse on which paint showed the link cursor; non-null while that cursor is shown and
     * still owed a restore.
     */
    public Mouse selection = null;

    @Override
    public final void paintBackground(Canvas canvas) {}

    public final Flags flags = new Flags();
    
    /**
     * One reusable view over wrappedText: its length follows whatever paint last stored there, and
     * every index reports the same flags style.
     */
    public final StyledSequence textSequence = new text.AbstractStyledText() {

        @Override
        public final int length() {
            CharSequence value;
            return (value = wrappedText) != null
                    ? value.length()
                    : 0;
        }

        @Override
        public final text.Style styleAt(int i) {
            return flags;
        }

        @Override
        public final char charAt(int i) {
            // Reads wrappedText without a null check, relying on callers to stay below length(),
            // which is 0 when it is null.
            return wrappedText.charAt(i);
        }
    };

    @Override
    public final void paint(Canvas canvas) {
        LinkText model = this.model;
        int w = model.width, h = model.height;
        LinkText.LinkState state = model.state;

        // Switch the mouse cursor when the link leaves or returns to its normal state
        if (state != lastState) {
            if (lastState != null) {
                // With no scroll source nothing changes on the mouse, but lastState is still
                // updated below.
                Mouse mouse = model.getScrollPanel().scrollSource;
                if (mouse != null) {
                    LinkText.LinkState current = this.model.state;
                    // Returning to NORM restores the cursor and leaving NORM shows it; a move
                    // between two non-NORM states does nothing, so the cursor stays shown.
                    if (current == LinkText.LinkState.NORM) {
                        if (selection != null) {
                            mouse.setCursor(renderContext);
                            selection = null;
                        }
                    } else if (lastState == LinkText.LinkState.NORM) {
                        if (selection == null) {
                            mouse.showCursor(renderContext);
                            selection = mouse;
                        }
                    }
                }
            }
            lastState = this.model.state;
        }

        CharSequence text = model.text;
        // Reference comparison: an equal but distinct text object also triggers a fresh layout.
        if (text != lastText
                || w != lastW
                || h != lastH) {
            lastText = text;
            lastW = w;
            lastH = h;

            // A single line gets its text fitted to the width, cached per text and width
            if (h <= getLineHeight()) {
                if (layoutCache == null) {
                    layoutCache = new TextUtils2.Segment();
                }
                TextUtils2.Segment segment = layoutCache;
                CharSequence fitted = null;
                if (text != null) {
                    // Ellipsizing reruns only when the text reference or width differs from the
                    // cached pair, so a height-only change keeps the fitted line.
                    if (text != segment.text || w != segment.count) {
                        segment.text = text;
                        segment.suffix = TextUtils2.ellipsize(font, text, w);
                        segment.count = w;
                    }
                    fitted = segment.suffix;
                }
                wrappedText = fitted;
            } else {
                // Taller labels pass the full, unfitted text.
                wrappedText = text;
            }
        }

        if (text != null) {
            int ordinal = this.model.state.ordinal();
            EnabledState enabledState = this.model.enabledState;
            // Disabled uses slot 6 whatever the state; otherwise highlighted reads 2*ordinal+1 and
            // plain reads 2*ordinal, e.g. ordinal 1 highlighted reads slot 3.
            int color = enabledState != EnabledState.DISABLED
                    ? enabledState == EnabledState.ENABLED_HIGHLIGHTED
                            ? stateColors[2 * ordinal + 1]
                            : stateColors[2 * ordinal]
                    : stateColors[6];
            
            // Width is reduced by top and bottom padding and height by left and right, the same
            // pairing the measurement methods use.
            font.drawRun(canvas, textSequence, color, padding.top, padding.left,
                    w - padding.top - padding.bottom, h - padding.left - padding.right, 
                    fillPaint, borderPaint);
        }
    }

    public static final class Style implements StyleParser.TypedFactory {

        public final Insets padding;
        public final TextLayout font;
        /**
         * Becomes the renderer's renderContext, the Cursor shown on and restored to the mouse.
         */
        public final Cursor fontHandle;
        /**
         * Passed to the renderer in this order and stored at stateColors indexes 0 through 6.
         */
        public final int normalColor, normalFocusColor, rolloverColor, rolloverFocusColor, pressedColor, pressedFocusColor, disabledColor;
        public final JustifyMode justifyX, justifyY;

        public Style(Insets padding, Cursor fontHandle, TextLayout font, int normalColor, int normalFocusColor, int rolloverColor, int rolloverFocusColor, int pressedColor, int pressedFocusColor, int disabledColor, JustifyMode justifyX, JustifyMode justifyY) {
            this.padding = padding;
            this.fontHandle = fontHandle;
            this.font = font;
            this.normalColor = normalColor;
            this.normalFocusColor = normalFocusColor;
            this.rolloverColor = rolloverColor;
            this.rolloverFocusColor = rolloverFocusColor;
            this.pressedColor = pressedColor;
            this.pressedFocusColor = pressedFocusColor;
            this.disabledColor = disabledColor;
            this.justifyX = justifyX;
            this.justifyY = justifyY;
        }

        /**
         * Each attribute is read by key with a null default; the color keys end in n, nf, r, rf,
         * p, pf and d in the constructor's order, and the cursor comes from the parser, not from
         * settings.
         */
        public static Style fromAttributes(final StyleParser parser, Settings2 settings) {
            return new Style(
                    StyleParser.parsePadding(settings.getString("padding", null)),
                    parser.getHeadPaint(),
                    parser.parseTextSpec(settings.getString("font", null), settings.getString("font_style", null)),
                    StyleParser.parseIntOrDefault(settings.getString("font_color_n", null)),
                    StyleParser.parseIntOrDefault(settings.getString("font_color_nf", null)),
                    StyleParser.parseIntOrDefault(settings.getString("font_color_r", null)),
                    StyleParser.parseIntOrDefault(settings.getString("font_color_rf", null)),
                    StyleParser.parseIntOrDefault(settings.getString("font_color_p", null)),
                    StyleParser.parseIntOrDefault(settings.getString("font_color_pf", null)),
                    StyleParser.parseIntOrDefault(settings.getString("font_color_d", null)),
                    StyleParser.parseJustify(settings.getString("font_justify_x", null)),
                    StyleParser.parseJustify(settings.getString("font_justify_y", null)));
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return descriptor;
        }
    }
}
