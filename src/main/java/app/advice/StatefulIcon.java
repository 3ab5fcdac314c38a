/*
 * Builds a state-dependent icon style by cutting one image resource into equal columns, one for
 * each combination of normal, rollover or pressed, selected or not and focused or not, plus two
 * disabled states. StatefulIconSpec.fromAttributes derives one column width from the resource and
 * resolves each state's view as the matching column of the "view" drawable. It pairs these views
 * with a font and the parser's start animation. The element itself holds no state: it reports zero
 * for every size, paints nothing and contains no point, and typeKey links the spec to it.
 */
package app.advice;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.layout3.TouchableElement;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.TextLayout;
import app.widget2.Widget;
import volume.VolumeControl;

/**
 * An icon with fourteen state views, taken side by side from one image.
 *
 * Gapping, align and the per-state font colours are parsed but not kept.
 */
public final class StatefulIcon<T> implements TouchableElement
{
    public static final IdentityKey typeKey = new IdentityKey();

    public static final class StatefulIconSpec implements TypedFactory {
        /**
         * Taken from the parser's getStartAnimation, not from an attribute.
         */
        public final VolumeControl theme;
        public final TextLayout font;

        /**
         * Views come in pairs, unfocused then focused, in their column order in the image: normal
         * at columns 0 and 1, rollover at 2 and 3 and pressed at 4 and 5.
         */
        public final RenderSurface normalView;
        public final RenderSurface normalFocusedView;

        public final RenderSurface rolloverView;
        public final RenderSurface rolloverFocusedView;

        public final RenderSurface pressedView;
        public final RenderSurface pressedFocusedView;

        /**
         * The selected set repeats the same three pairs at columns 6 to 11.
         */
        public final RenderSurface selectedNormalView;
        public final RenderSurface selectedNormalFocusedView;

        public final RenderSurface selectedRolloverView;
        public final RenderSurface selectedRolloverFocusedView;

        public final RenderSurface selectedPressedView;
        public final RenderSurface selectedPressedFocusedView;

        /**
         * The two disabled states have no focused variant and take columns 12 and 13.
         */
        public final RenderSurface disabledView;
        public final RenderSurface selectedDisabledView;

        /**
         * Fourteen of the sixteen parameters share the type RenderSurface, so swapping two
         * arguments still compiles; callers must keep the column order given by the fields.
         */
        public StatefulIconSpec(VolumeControl theme,
            TextLayout font,
            RenderSurface normal,
            RenderSurface normalFocused,

            RenderSurface rollover,
            RenderSurface rolloverFocused,

            RenderSurface pressed,
            RenderSurface pressedFocused,

            RenderSurface selectedNormal,
            RenderSurface selectedNormalFocused,

            RenderSurface selectedRollover,
            RenderSurface selectedRolloverFocused,

            RenderSurface selectedPressed,
            RenderSurface selectedPressedFocused,

            RenderSurface disabled,
            RenderSurface selectedDisabledView
            ) {
            this.theme = theme;
            this.font = font;

            this.normalView = normal;
            this.normalFocusedView = normalFocused;

            this.rolloverView = rollover;
            this.rolloverFocusedView = rolloverFocused;

            this.pressedView = pressed;
            this.pressedFocusedView = pressedFocused;

            this.selectedNormalView = selectedNormal;
            this.selectedNormalFocusedView = selectedNormalFocused;

            this.selectedRolloverView = selectedRollover;
            this.selectedRolloverFocusedView = selectedRolloverFocused;

            this.selectedPressedView = selectedPressed;
            this.selectedPressedFocusedView = selectedPressedFocused;

            this.disabledView = disabled;
            this.selectedDisabledView = selectedDisabledView;
        }

        /**
         * The column width is the integer quotient of the resource width by 14, so extra pixels
         * are ignored. A 705-wide image gives frameWidth 50, with columns starting at 0, 50 and so
         * on up to 650, and the last 5 pixels never used. An image narrower than 14 pixels gives
         * frameWidth 0, so every state gets a zero-width region.
         */
        public static StatefulIconSpec fromAttributes(StyleParser ctx, Settings2 attr, Resources staticRes) {

            // the view image holds 14 frames of equal width side by side
            int frameWidth = staticRes.getWidth()/14;
            // Every column spans the full image height; only the x offset differs between states.
            int viewHeight = staticRes.getHeight();

            ctx.parseLeading(attr.getString("gapping",null));

            VolumeControl theme = ctx.getStartAnimation();
            // The font combines the "font" and "font_style" attributes.
            TextLayout font = ctx.parseTextSpec(attr.getString("font", null), attr.getString("font_style",null));
            ctx.parseTextAlign(attr.getString("align",null));

            // normal
            ctx.parseIntOrDefault(attr.getString("font_color_n", null));
            // Each state reads the same "view" attribute again; only the x offset frameWidth*k
            // changes, here with k = 0.
            RenderSurface normal = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*0, 0, frameWidth, viewHeight);

            // normal focused
            ctx.parseIntOrDefault(attr.getString("font_color_nf", null));
            // Column 1, so x = 50 for frameWidth 50.
            RenderSurface normalFocused = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*1, 0, frameWidth, viewHeight);

            // rollover
            ctx.parseIntOrDefault(attr.getString("font_color_r", null));
            RenderSurface rollover = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*2, 0, frameWidth, viewHeight);

            // rollover focused
            ctx.parseIntOrDefault(attr.getString("font_color_rf", null));
            RenderSurface rolloverFocused = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*3, 0, frameWidth, viewHeight);

            // pressed
            ctx.parseIntOrDefault(attr.getString("font_color_p", null));
            RenderSurface pressed = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*4, 0, frameWidth, viewHeight);

            // pressed focused
            ctx.parseIntOrDefault(attr.getString("font_color_pf", null));
            RenderSurface pressedFocused = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*5, 0, frameWidth, viewHeight);

            // selected
            ctx.parseIntOrDefault(attr.getString("font_color_selected_n", null));
            // The selected states start at column 6, x = 300 for frameWidth 50.
            RenderSurface selectedNormal = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*6, 0, frameWidth, viewHeight);

            // selected focused
            ctx.parseIntOrDefault(attr.getString("font_color_selected_nf", null));
            RenderSurface selectedNormalFocused = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*7, 0, frameWidth, viewHeight);

            // selected rollover
            ctx.parseIntOrDefault(attr.getString("font_color_selected_r", null));
            RenderSurface selectedRollover = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*8, 0, frameWidth, viewHeight);

            // selected rollover focused
            ctx.parseIntOrDefault(attr.getString("font_color_selected_rf", null));
            RenderSurface selectedRolloverFocused = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*9, 0, frameWidth, viewHeight);

            // selected pressed
            ctx.parseIntOrDefault(attr.getString("font_color_selected_p", null));
            RenderSurface selectedPressed = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*10, 0, frameWidth, viewHeight);

            // selected pressed focused
            ctx.parseIntOrDefault(attr.getString("font_color_selected_pf", null));
            RenderSurface selectedPressedFocused = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*11, 0, frameWidth, viewHeight);

            // disabled
            ctx.parseIntOrDefault(attr.getString("font_color_d", null));
            // Column 12, x = 600 for frameWidth 50; the selected disabled view follows at 650.
            RenderSurface disabled = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*12, 0, frameWidth, viewHeight);

            // selected disabled
            ctx.parseIntOrDefault(attr.getString("font_color_selected_d", null));
            RenderSurface selectedDisabled = ctx.parseDrawableWithOffsets(staticRes,
                attr.getString("view",null),  frameWidth*13, 0, frameWidth, viewHeight);

            // The argument order must match the constructor: state pairs with unfocused before
            // focused, then the two disabled views.
            return new StatefulIconSpec(
                theme,
                font,
                normal,
                normalFocused,
                rollover,
                rolloverFocused,
                pressed,
                pressedFocused,
                selectedNormal,
                selectedNormalFocused,
                selectedRollover,
                selectedRolloverFocused,
                selectedPressed,
                selectedPressedFocused,
                disabled,
                selectedDisabled
                );
        }

        @Override
        public IdentityKey getType() {
            return typeKey;
        }
    }

    /**
     * The element holds no reference to its spec, so nothing here draws the sliced views.
     */
    @Override
    public final void paint(Canvas renderer) {
    }


    @Override
    public void bind(Widget widget) {
    }

    @Override
    public final int getMinHeight(int height) {
        return 0;
    }

    /**
     * Returns zero whatever size is offered, like the other three size queries.
     */
    @Override
    public final int getMinWidth(int height) {
        return 0;
    }

    @Override
    public final int getPreferredHeight() {
        return 0;
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final void paintBackground(Canvas renderer) {
    }

    /**
     * Never reports a hit for any pointer position.
     */
    @Override
    public final boolean contains(int mouseX, int mouseY) {
        return false;
    }
}
