/*
 * Keeps a queue of text lines and draws them over the bound ChoicePanel from paintBackground, each
 * line fading in, staying and fading out. addLine only appends text; the matching timestamp is
 * added on the next paintBackground, which also drops lines whose full cycle has passed. Each
 * remaining line is measured, centred horizontally and placed vertically by the position fraction,
 * then drawn with a partial alpha while fading, on top of a padded region from layer. Builder
 * reads its values from Settings2, with durations in seconds that the constructor turns into
 * milliseconds. bind must run before the first paintBackground that has lines, since the view size
 * comes from target.
 */
package app.layout;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.model4.TitledModel;
import app.resource.Resources;
import app.scroll.ChoicePanel;
import app.store2.LongDeque;
import app.store2.ObjectList;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.widget2.Widget;

/**
 * Shows added lines of text centred horizontally, each fading in, staying
 * for a while and fading out again.
 */
public class FadingTextRenderer<
        T extends ChoicePanel
        > implements TitledModel {

    public final static IdentityKey TYPE = new IdentityKey();

    public static final class Builder implements TypedFactory {

        public final Insets padding;
        public final TextLayout textRenderer;
        public final int color;
        public final double position;
        public final double fadeIn;
        public final double display;
        public final RenderSurface layer;

        public Builder(final Insets padding,
                       final TextLayout textRenderer,
                       final int color,
                       final double position,
                       final double fadeIn,
                       final double display,
                       final RenderSurface layer) {
            this.padding = padding;
            this.textRenderer = textRenderer;
            this.color = color;
            this.position = position;
            this.fadeIn = fadeIn;
            this.display = display;
            this.layer = layer;
        }

        /**
         * Each value is read by key from config with a null or zero default, and strings are
         * turned into objects by StyleParser. A missing duration therefore becomes 0.
         */
        public static Builder create(
                final StyleParser s, final Settings2 config, final Resources r) {
            final Builder b = new Builder(
                    StyleParser.parsePadding(config.getString("padding", null)),
                    s.parseTextSpec(config.getString("font", null),
                            config.getString("font_style", null)),
                    StyleParser.parseIntOrDefault(config.getString("font_color", null)),
                    config.getFloat("position", 0F),
                    config.getFloat("duration_fade", 0F),
                    config.getFloat("duration_show", 0F),
                    StyleParser.parseDrawable(r, config.getString("view", null)));
            return b;
        }

        @Override
        public final IdentityKey getType() {
            return TYPE;
        }
    }

    public final Insets padding;

    public final TextLayout textRenderer;
    public final int color;

    public final double position;

    public final long fadeInMillis;
    public final long displayMillis;

    public final RenderSurface layer;

    public ChoicePanel target;

    /**
     * lines and timestamps are parallel, with entry i of timestamps belonging to entry i of lines.
     * After addLine, timestamps lags behind until the next paintBackground fills it up.
     */
    public final ObjectList<CharSequence> lines = new ObjectList<>(4, 0);
    public final LongDeque timestamps = new LongDeque(4);

    public FadingTextRenderer(final Builder b) {
        this.padding = b.padding;
        this.textRenderer = b.textRenderer;
        this.color = b.color;
        this.position = b.position;
        // Seconds become rounded milliseconds: a fadeIn of 0.25 gives 250 and a display of 1.5
        // gives 1500.
        this.fadeInMillis = Math.round(1000.0 * b.fadeIn);
        this.displayMillis = Math.round(1000.0 * b.display);

        this.layer = b.layer;
    }

    @Override
    public final void paint(final Canvas canvas) {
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
    public final void paintBackground(final Canvas canvas) {
        // With no lines nothing is drawn, and neither target nor the canvas clock is touched.
        if (this.lines.size <= 0) {
            return;
        }

        final long currentTime = canvas.currentTime();

        // New lines are stamped with this frame's time, so a line's fade starts when it is first
        // painted, not when addLine was called.
        while (this.timestamps.size < this.lines.size) {
            this.timestamps.add(currentTime);
        }

        // A line expires after fade-in, display and a fade-out as long as the fade-in. With 250
        // and 1500 ms, a line stamped at 10000 is kept while its stamp is at least currentTime
        // minus 2000, that is until the time passes 12000.
        final long oldest =
                currentTime - this.fadeInMillis
                            - this.displayMillis
                            - this.fadeInMillis;

        // Only leading expired lines are removed. The loop stops at the first kept line, relying
        // on older stamps sitting at the front, which holds because new stamps are appended at the
        // back.
        while (this.timestamps.size > 0) {
            if (this.timestamps.get(0) < oldest) {
                this.lines.removeAt(0);
                this.timestamps.remove();
            } else {
                break;
            }
        }

        final int viewWidth = this.target.width;
        final int viewHeight = this.target.height;

        for (int i = 0; i < this.lines.size; i ++) {
            final CharSequence text = this.lines.get(i);
            final long timestamp = this.timestamps.get(i);

            final long elapsed = currentTime - timestamp;

            final TextLayout r = this.textRenderer;
            final int width = r.measureSpan(text);
            // The line's height is taken from offsetAt given its measured width.
            final int height = r.offsetAt(width, text);

            // The line is centred in the view width, and position selects a fraction of the free
            // height. A 600 high view, a 40 high line and a position of 0.75 give y = (600 - 40) *
            // 0.75 = 420.
            final int x = (viewWidth - width) / 2;
            final int y = (int) Math.round((viewHeight - height) * this.position);

            final boolean reset;

            // Alpha rises linearly during the fade-in, so 125 ms into a 250 ms fade gives 0.5.
            // After fade-in plus display it falls linearly and reaches 0 at the expiry time.
            // Between the two ranges the alpha is left alone.
            if (elapsed < this.fadeInMillis) {
                reset = true;
                float alpha = (float) elapsed / (float) this.fadeInMillis;
                canvas.setAlpha(alpha);
            } else if (elapsed > this.fadeInMillis + this.displayMillis) {
                reset = true;
                float alpha =
                    ((float) this.fadeInMillis + (float) this.displayMillis
                                               + (float) this.fadeInMillis
                                               - (float) elapsed)
                    / (float) this.fadeInMillis;
                canvas.setAlpha(alpha);
            } else {
                reset = false;
            }

            RenderSurface wrappingDrawable = this.layer;

            // The background region is the text box grown by the padding on each side. With
            // padding 8 all round, a 100 by 20 line gets a 116 by 36 region starting 8 to the left
            // of the text and 8 above it.
            wrappingDrawable.drawRegion(canvas,
                    x - this.padding.left, y - this.padding.top,
                    width + this.padding.left + this.padding.right,
                    height + this.padding.top + this.padding.bottom,
                    Math.round(elapsed * 1000.0));
            this.textRenderer.drawRun(canvas, text, this.color,
                    x, y, width, height,
                    JustifyMode.POPULAR, JustifyMode.POPULAR);

            // The canvas is popped only on frames where setAlpha was called, so fully shown lines
            // leave the canvas stack unchanged.
            if (reset) {
                canvas.popColor();
            }
        }
    }

    @Override
    public final void bind(final Widget target) {
        // The cast throws ClassCastException if the widget is not a ChoicePanel.
        this.target = (ChoicePanel) target;
    }

    @Override
    public final void addLine(final String text) {
        this.lines.add(text);
    }
}
