/*
 * Builds a text-field view whose look comes from a FilledTextFieldStyle, which is either looked up
 * from a StyleParser under the shared TYPE key or handed in directly. Layout, caret movement,
 * selection highlighting and painting are all inherited from BaseTextFieldView; this class only
 * supplies the style. The nested style reads named settings, cuts the one strip image named by
 * "input_view" into five equal frames, and pairs each frame with a text color.
 * BaseTextFieldView.paint later picks a frame and color by state index: index 3 when focused,
 * index 4 when disabled, otherwise the drag-mode ordinal.
 */
package app.advice;

import app.control.StereoParamController;
import app.font.StyleParser;
import app.menu3.EditField;
import app.image.RenderSurface;
import app.text2.TextLayout;
import app.resource.Resources;
import app.geometry.Bounds2;
import app.geometry.Insets;
import input.Cursor;
import app.store2.Settings2;

public final class FilledTextFieldView<T extends EditField> extends BaseTextFieldView<T>
        implements StereoParamController {
    /**
     * The same instance must serve as both the lookup key in the parser constructor and the value
     * of getType, or a parsed style is never found for this view.
     */
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    public FilledTextFieldView(StyleParser parser) {
        // lookupEntry must return a FilledTextFieldStyle for TYPE; any other entry fails the cast
        // with a ClassCastException before the base constructor runs.
        super((FilledTextFieldStyle) parser.lookupEntry(TYPE));
    }

    public FilledTextFieldView(FilledTextFieldStyle style) {
        super(style);
    }

    public static final class FilledTextFieldStyle extends BaseTextFieldView.BaseStyle {
        /**
         * Missing settings reach the parse helpers as null. The cursor and the three caret
         * drawables come from the parser itself, not from the settings. Arguments are positional,
         * so each color must stay next to the frame of the same index.
         */
        public static FilledTextFieldStyle fromInput(StyleParser parser, Settings2 resources, Resources container) {
            // k is the width of one frame, using integer division: a 500 px wide image gives k =
            // 100, and frames start at x 0, 100, 200, 300 and 400, each 100 wide and the image's
            // full height. With a width of 503, the last 3 px are never used.
            int k = container.getWidth() / 5;
            int border = container.getHeight();
            return new FilledTextFieldStyle(
                    StyleParser.parsePadding(resources.getString("padding", null)),
                    StyleParser.parsePoint(resources.getString("minimum", null)),
                    parser.getTailPaint(),
                    parser.getPaddingDrawable(),
                    parser.getFrameDrawable(),
                    parser.getIconDrawable(),
                    parser.parseTextSpec(resources.getString("input_font", null), resources.getString("input_font_style", null)),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_n", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 0, 0, k, border),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_r", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 1, 0, k, border),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_p", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 2, 0, k, border),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_f", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 3, 0, k, border),
                    StyleParser.parseIntOrDefault(resources.getString("input_font_color_d", null)),
                    StyleParser.parseDrawableWithOffsets(container, resources.getString("input_view", null), k * 4, 0, k, border),
                    StyleParser.parseIntOrDefault(resources.getString("input_fill_color", null)),
                    StyleParser.parseIntOrDefault(resources.getString("input_fill_color_bg", null)),
                    parser.parseTextSpec(resources.getString("label_font", null), resources.getString("label_font_style", null)),
                    StyleParser.parseIntOrDefault(resources.getString("label_font_color", null))
            );
        }

        /**
         * Passes every value through unchanged. The fill-color settings land in the fontFamily and
         * lineCount slots, which the base view turns into the selection highlight's font mapper
         * and level.
         */
        public FilledTextFieldStyle(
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
         * Returning the view's own TYPE is what registers a parsed style under the key that the
         * parser constructor looks up.
         */
        @Override
        public final StyleParser.IdentityKey getType() {
            return TYPE;
        }
    }
}
