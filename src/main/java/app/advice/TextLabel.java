/*
 * Draws a text label for a bound LabelView. The constructor copies a parsed LabelStyle found under
 * TYPE. In paintBackground the label sizes a box to the model's text plus padding, enlarges it to
 * at least the minimum size, and places it around an origin taken from the model's size and
 * alignment. It then draws the background surface and centres the text inside it. bind must run
 * before painting because paintBackground reads the model. LabelStyle.create builds the style from
 * settings strings, and every size query returns 0.
 */
package app.advice;

import app.control.ControlPanel;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.geometry.Placement;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.menu3.LabelView;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.widget2.Widget;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;

public final class TextLabel <T extends LabelView> implements ControlPanel {

    /**
     * Identity key shared by the constructor lookup and LabelStyle.getType. The constructor's cast
     * to LabelStyle depends on the parser having filed a LabelStyle under this key.
     */
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    /**
     * Null until bind is called; paintBackground dereferences it with no check.
     */
    public LabelView model;

    public final Insets padding;
    public final Bounds2 minimum;
    public final TextLayout font;
    public final int textColor;
    public final JustifyMode justifyX, justifyY;
    public final RenderSurface view;
    public final Placement placing;

    public TextLabel (final StyleParser parser) {
        // Every style field is copied by reference, so labels built from the same parser share the
        // same padding, font and surface objects.
        final LabelStyle style = (LabelStyle) parser.lookupEntry(TYPE);
        this.padding = style.padding;
        this.minimum = style.minimum;
        this.font = style.font;
        this.textColor = style.textColor;
        this.justifyX = style.justifyX;
        this.justifyY = style.justifyY;
        this.view = style.view;
        this.placing = style.placing;
    }

    @Override
    public HorizontalAlignment getHorizontalAlignment() {
        // Relies on the declaration order of the horizontal placement enum: ordinals 0, 1 and 2
        // map to LEFT, CENTER and RIGHT. Ordinal 3 and any other value throw, so reordering that
        // enum changes or breaks the mapping.
        switch (this.placing.horizontal.ordinal()) {
            default: throw new UncheckedException("Mapping not implemented: " + this.placing.horizontal);
            case 0: return HorizontalAlignment.LEFT;
            case 1: return HorizontalAlignment.CENTER;
            case 2: return HorizontalAlignment.RIGHT;
            case 3: throw new UncheckedException("Mapping not possible: " + this.placing.horizontal);
        }
    }

    @Override
    public VerticalAlignment getVerticalAlignment() {
        // Uses the same ordinal scheme as the horizontal mapping: ordinals 0, 1 and 2 map to TOP,
        // MIDDLE and BOTTOM, and anything else throws.
        switch (this.placing.vertical.ordinal()) {
            default: throw new UncheckedException("Mapping not implemented: " + this.placing.vertical);
            case 0: return VerticalAlignment.TOP;
            case 1: return VerticalAlignment.MIDDLE;
            case 2: return VerticalAlignment.BOTTOM;
            case 3: throw new UncheckedException("Mapping not possible: " + this.placing.vertical);
        }
    }

    @Override
    public void bind (final Widget model) {
        // A widget that is not a LabelView fails here with a ClassCastException instead of later
        // during painting.
        this.model = (LabelView) model;
    }

    @Override
    public void paint (final Canvas gc) {}

    @Override
    public void paintBackground (final Canvas gc) {
        // A null text draws nothing at all, not even the background surface.
        final CharSequence text = this.model.text;
        if (text != null) {
            final int textWidth = this.font.measureSpan(text);
            final int textHeight = this.font.getLineHeight();
            // The box is the text width plus both paddings, raised to the minimum if smaller. For
            // example, padding 4 and 4 around text 50 wide gives 58, and a minimum width of 80
            // makes it 80.
            final int width = Math.max(this.padding.left + textWidth + this.padding.right, this.minimum.width);
            final int height = Math.max(this.padding.top + textHeight + this.padding.bottom, this.minimum.height);

            final int originHorz;
            // The model's textAlign ordinal picks the horizontal origin inside the model: 0 is the
            // left edge, 1 the middle and 2 the right edge. Any other ordinal throws before
            // anything is drawn.
            switch (this.model.textAlign.ordinal()) {
                case 0:
                    originHorz = 0;
                    break;
                case 1:
                    originHorz = this.model.width / 2;
                    break;
                case 2:
                    originHorz = this.model.width;
                    break;
                default:
                    throw new UncheckedException("Placing not implemented: " + this.placing.horizontal);
            }
            // The box is centred on the origin, then shifted by placing.offsetX and model.offset. For
            // example, model width 200 centred gives origin 100, and a box width of 80 with no
            // shifts gives a left edge of 60.
            final int offsetLeft = originHorz + (this.placing.offsetX - width / 2 + this.model.offset);

            // only one justify mode is implemented
            if (this.justifyX.ordinal() != 9) {
                throw new UncheckedException("Justify not implemented: " + this.justifyX);
            }

            final int originVert;
            // The model's textStyle ordinal chooses the vertical origin in the same way: 0 is the
            // top, 1 the middle and 2 the bottom.
            switch (this.model.textStyle.ordinal()) {
                case 0:
                    originVert = 0;
                    break;
                case 1:
                    originVert = this.model.height / 2;
                    break;
                case 2:
                    originVert = this.model.height;
                    break;
                default:
                    throw new UncheckedException("Placing not implemented: " + this.placing.vertical);
            }
            // The box is centred vertically on the origin and shifted by placing.offsetY and
            // model.padding. For example, model height 100 centred gives origin 50, and a box
            // height of 30 gives a top edge of 35.
            final int offsetTop = originVert + (this.placing.offsetY - height / 2 + this.model.padding);

            // As with the horizontal check, this throws before the background is drawn, so a bad
            // justify value leaves nothing painted for the label.
            if (this.justifyY.ordinal() != 9) {
                throw new UncheckedException("Justify not implemented: " + this.justifyY);
            }

            // The background is drawn before the text so that the text lands on top. The canvas
            // time is passed so the surface can vary over time.
            this.view.drawRegion(gc, offsetLeft, offsetTop,
                    width, height, gc.getTime()
            );
            // The text is centred in the padded interior, and integer division truncates any odd
            // remainder. For example, left edge 60, width 80, text 50 and padding 4 and 4 give 60
            // + (80-50-8)/2 + 4 = 75.
            this.font.drawRun(gc, text, this.textColor,
                    offsetLeft + (width - textWidth - this.padding.left - this.padding.right) / 2 + this.padding.left,
                    offsetTop + (height - textHeight - this.padding.top - this.padding.bottom) / 2 + this.padding.top,
                    textWidth, textHeight,
                    JustifyMode.POPULAR, JustifyMode.POPULAR
            );
        }
    }

    @Override
    public int getMinHeight (final int coord) {
        // Every size query returns 0, so layout reserves no space for the label. Its visible box
        // comes only from the computation in paintBackground.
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
     * Immutable holder of the parsed label style. getType returns the outer TYPE, which ties the
     * factory to the lookup done in the TextLabel constructor.
     */
    public static final class LabelStyle implements StyleParser.TypedFactory {

        public final Insets padding;
        public final Bounds2 minimum;
        public final TextLayout font;
        public final int textColor;
        public final JustifyMode justifyX, justifyY;
        public final RenderSurface view;
        public final Placement placing;

        public LabelStyle (final Insets padding, final Bounds2 minimum, final TextLayout font, final int textColor,
                           final JustifyMode justifyX, final JustifyMode justifyY,
                           final RenderSurface view, final Placement placing) {
            this.padding = padding;
            this.minimum = minimum;
            this.font = font;
            this.textColor = textColor;
            this.justifyX = justifyX;
            this.justifyY = justifyY;
            this.view = view;
            this.placing = placing;
        }

        @Override
        public StyleParser.IdentityKey getType() {
            return TYPE;
        }

        /**
         * Each value is read as a string with a null default and passed to the matching
         * StyleParser parser. The font combines two keys, and the background surface is resolved
         * through Resources.
         */
        public static LabelStyle create (final StyleParser parser, final Settings2 S, final Resources R) {
            return new LabelStyle(
                    StyleParser.parsePadding(S.getString("padding", null)),
                    StyleParser.parsePoint(S.getString("minimum", null)),
                    parser.parseTextSpec(S.getString("font", null), S.getString("font_style", null)),
                    StyleParser.parseIntOrDefault(S.getString("font_color", null)),
                    StyleParser.parseJustify(S.getString("font_justify_x", null)),
                    StyleParser.parseJustify(S.getString("font_justify_y", null)),
                    StyleParser.parseDrawable(R, S.getString("view", null)),
                    StyleParser.parsePlacement(S.getString("view_placing", null))
            );
        }

    }

}
