/*
 * A progress element whose spec resolves three drawables and one text layout from style
 * attributes, while the element itself stays inert. The element keeps no state, reports zero for
 * every size, paints nothing in either pass and contains no point. Spec and element share typeKey,
 * which getType returns.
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

/**
 * An overlay showing the progress.
 *
 * The spec reads padding, minimum, background_view, progressbar_view, overlay_placing,
 * overlay_placing_over, overlay_padding, overlay_view, overlay_font, overlay_font_style
 * and overlay_font_color; only the views and the overlay font are kept.
 */
public final class ProgressOverlay<T> implements TouchableElement {
    /**
     * Each ProgressOverlaySpec reports this same instance from getType.
     */
    public static final IdentityKey typeKey = new IdentityKey();

    @Override
    public void bind(Widget widget) {
    }

    /**
     * Every size query returns zero, whatever width or height is offered.
     */
    @Override
    public final int getMinWidth(int width) {
        return 0;
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final int getPreferredHeight() {
        return 0;
    }

    @Override
    public final int getMinHeight(int height) {
        return 0;
    }

    @Override
    public final void paint(Canvas renderer) {
    }

    public static final class ProgressOverlaySpec implements TypedFactory {
        public final RenderSurface backgroundView;
        public final RenderSurface progressView;
        public final RenderSurface overlayView;

        public final TextLayout overlayFont;

        /**
         * Arguments map in order: bar to backgroundView, progress to progressView, layer to
         * overlayView and layout to overlayFont.
         */
        public ProgressOverlaySpec(RenderSurface bar, RenderSurface progress, RenderSurface layer, TextLayout layout) {
            this.backgroundView = bar;
            this.progressView = progress;
            this.overlayView = layer;
            this.overlayFont = layout;
        }

        /**
         * Reads every string attribute with a null default, and overlay_placing_over with false,
         * and resolves all three views against the same settingsRes resources.
         */
        public static ProgressOverlaySpec fromAttributes(StyleParser context,
            Settings2 settings, Resources settingsRes){

            context.parsePadding(settings.getString("padding", null));
            context.parsePoint(settings.getString("minimum",null));

            RenderSurface background = context.parseDrawable(settingsRes, settings.getString("background_view", null));
            RenderSurface progress = context.parseDrawable(settingsRes, settings.getString("progressbar_view", null));

            context.parsePlacement(settings.getString("overlay_placing",null));
            settings.getBoolean("overlay_placing_over", false);

            context.parsePadding(settings.getString("overlay_padding",null));
            RenderSurface overlay = context.parseDrawable(settingsRes, settings.getString("overlay_view", null));

            // The font combines overlay_font and overlay_font_style in a single parseTextSpec
            // call.
            TextLayout font = context.parseTextSpec(
            settings.getString("overlay_font",null), settings.getString("overlay_font_style",null));
            context.parseIntOrDefault(settings.getString("overlay_font_color",null));

            return new ProgressOverlaySpec(background, progress, overlay, font);
        }

        @Override
        public IdentityKey getType() {
            return typeKey;
        }
    }

    @Override
    public final void paintBackground(Canvas renderer) {
    }

    @Override
    public final boolean contains(int mouseX, int mouseY) {
        return false;
    }
}
