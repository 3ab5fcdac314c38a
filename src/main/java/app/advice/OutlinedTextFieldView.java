/*
 * Builds a text-field view for TextArea models, whose look comes only from an
 * OutlinedTextFieldStyle looked up in a StyleParser under TYPE. All behaviour is inherited from
 * BaseTextFieldView. Because the model is a TextArea, the inherited bind sets centred and centred
 * alignment, so the minimum sizes fall back to the preferred sizes, and the preferred width is
 * sized for the model's maximum length. The nested style parses its settings in exactly the same
 * way as the filled variant and registers under this class's own key.
 */
package app.advice;

import app.control.MonoParamController;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.menu3.TextArea;
import app.store2.Settings2;
import app.text2.TextLayout;
import app.resource.Resources;
import app.geometry.Bounds2;
import app.geometry.Insets;
import input.Cursor;

public final class OutlinedTextFieldView<T extends TextArea> extends BaseTextFieldView<T>
        implements MonoParamController {
    /**
     * Kept apart from the filled view's key, so that each view type finds only its own style in
     * the parser.
     */
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    public OutlinedTextFieldView(StyleParser parser) {
        // This is the only constructor, so the parser must already hold an OutlinedTextFieldStyle
        // for TYPE; any other entry fails the cast.
        super((OutlinedTextFieldStyle) parser.lookupEntry(TYPE));
    }

    public static final class OutlinedTextFieldStyle extends BaseTextFieldView.BaseStyle {
        /**
         * Missing settings reach the parse helpers as null. The cursor and the three caret
         * drawables come from the parser rather than from the settings, and the argument order
         * must match the constructor's positions.
         */
        public static OutlinedTextFieldStyle fromInput(StyleParser parser, Settings2 resources, Resources container) {
            // Integer division gives the frame width: a 250 px wide image gives k = 50, so the
            // five frames start at x 0, 50, 100, 150 and 200 and each spans the full image height
            // b.
            int k = container.getWidth() / 5;
            int b = container.getHeight();
            return new OutlinedTextFieldStyle(
                    StyleParser.parsePadding(resources.getString("padding", null)),
                    StyleParser.parsePoint(resources.getString("minimum", null)),
                    parser.getTailPaint(),
                    parser.getPaddingDrawable(),
                    parser.getFrameDrawable(),
                    parser.getIconDrawable(),
                    parser.parseTextSpec(resources.getString("input_font", null), resources.getString("input_font_style", null)),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_n", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 0, 0, k, b),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_r", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 1, 0, k, b),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_p", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 2, 0, k, b),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_f", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 3, 0, k, b),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_d", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 4, 0, k, b),
                    StyleParser.parseIntOrDefault(resources.getString("input_fill_color", null)),
                    StyleParser.parseIntOrDefault(resources.getString("input_fill_color_bg", null)),
                    parser.parseTextSpec(resources.getString("label_font", null), resources.getString("label_font_style", null)),
                    StyleParser.parseIntOrDefault(resources.getString("label_font_color", null))
            );
        }

        /**
         * Forwards every value unchanged. The five colors and frames pair up by index, and paint
         * uses index 3 when focused and index 4 when disabled.
         */
        public OutlinedTextFieldStyle(
                Insets insets,
                Bounds2 minSize,
                Cursor cursor,
                RenderSurface filledDrawable,
                RenderSurface unfilledDrawable,
                RenderSurface errorDrawable,
                TextLayout textMeasurer,
                int padding0,
                RenderSurface stateDrawable0,
                int padding1,
                RenderSurface stateDrawable1,
                int padding2,
                RenderSurface stateDrawable2,
                int padding3,
                RenderSurface stateDrawable3,
                int padding4,
                RenderSurface disabledDrawable,
                int fontFamily,
                int lineCount,
                TextLayout placeholderView,
                int placeholderColor
        ) {
            super(
                    insets,
                    minSize,
                    cursor,
                    filledDrawable,
                    unfilledDrawable,
                    errorDrawable,
                    textMeasurer,
                    padding0,
                    stateDrawable0,
                    padding1,
                    stateDrawable1,
                    padding2,
                    stateDrawable2,
                    padding3,
                    stateDrawable3,
                    padding4,
                    disabledDrawable,
                    fontFamily,
                    lineCount,
                    placeholderView,
                    placeholderColor
            );
        }

        /**
         * Returns this class's own key, so a parsed style is stored where the constructor above
         * looks for it.
         */
        @Override
        public final StyleParser.IdentityKey getType() {
            return TYPE;
        }
    }
}
