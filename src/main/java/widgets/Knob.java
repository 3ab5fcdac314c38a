package widgets;

import app.font.StyleParser;
import app.image.RenderSurface;
import app.resource.Resources;
import app.store2.Settings2;

/**
 * A knob control's style, registered with the theme under the knob's type key.
 */
public final class Knob {
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

    /**
     * The knob's style settings, its texture and the knob view shared with the theme.
     */
    public static final class Style implements StyleParser.TypedFactory {
        public final Settings2 settings;
        public final Resources texture;
        public final RenderSurface view;

        public Style(final Settings2 settings, final Resources texture, final RenderSurface view) {
            this.settings = settings;
            this.texture = texture;
            this.view = view;
        }

        public static Style create(final StyleParser parser, final Settings2 settings, final Resources texture,
                final RenderSurface view) {
            return new Style(settings, texture, view);
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return TYPE;
        }
    }
}
