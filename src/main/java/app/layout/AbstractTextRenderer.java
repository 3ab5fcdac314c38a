/*
 * Holds the shared configuration of a text renderer bound to a PaddedContainer. A concrete
 * subclass of the abstract Params collects padding, size, font, an enabled flag and eight layers.
 * The renderer constructor then copies them into its own final fields. The three numbered front
 * layers and three numbered back layers of Params become two three-element arrays, so subclasses
 * can reach them by index instead of by name.
 */
package app.layout;

import app.font.StyleParser.TypedFactory;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.image.RenderSurface;
import app.model4.Navigable;
import app.scroll.PaddedContainer;
import app.font2.Overlay;
import input.Cursor;

/**
 * Base for renderers configured with padding, a size, a font, two single
 * layers and three front and three back layers.
 */
public abstract class AbstractTextRenderer<
        T extends PaddedContainer
    > implements Navigable<T> {

    /**
     * Value holder whose fields are all final and set once in the constructor, with no null
     * checks. A null argument therefore reaches the renderer as a null field, and index lookups
     * into its layer arrays will not reject it.
     */
    public static abstract class Params implements TypedFactory {

        /**
         * The padding around the content.
         */
        public final Insets padding;
        public final Bounds2 size;

        public final Cursor font;
        public final boolean enabled;

        public final RenderSurface primaryLayer;
        public final RenderSurface secondaryLayer;

        public final RenderSurface frontLayer0;
        public final RenderSurface frontLayer1;
        public final RenderSurface frontLayer2;

        public final RenderSurface backLayer0;
        public final RenderSurface backLayer1;
        public final RenderSurface backLayer2;

        /**
         * Some layers are accepted as Overlay.OverlayBase but stored as RenderSurface, so they
         * can be used through the same interface as the rest.
         */
        public Params(final Insets padding,
                      final Bounds2 size,
                      final Cursor font,
                      final boolean enabled,
                      final Overlay.OverlayBase primaryLayer,
                      final RenderSurface secondaryLayer,
                      final Overlay.OverlayBase frontLayer0,
                      final Overlay.OverlayBase frontLayer1,
                      final Overlay.OverlayBase frontLayer2,
                      final RenderSurface backLayer0,
                      final RenderSurface backLayer1,
                      final RenderSurface backLayer2) {
            this.padding = padding;
            this.size = size;

            this.font = font;
            this.enabled = enabled;

            this.primaryLayer = primaryLayer;
            this.secondaryLayer = secondaryLayer;

            this.frontLayer0 = frontLayer0;
            this.frontLayer1 = frontLayer1;
            this.frontLayer2 = frontLayer2;

            this.backLayer0 = backLayer0;
            this.backLayer1 = backLayer1;
            this.backLayer2 = backLayer2;
        }
    }

    public final Insets padding;

    public final Bounds2 size;

    public final Cursor font;
    public final boolean enabled;

    public final RenderSurface primaryLayer;
    public final RenderSurface secondaryLayer;

    /**
     * Slots 0 to 2 hold frontLayer0 to frontLayer2 and backLayer0 to backLayer2 of Params. The
     * arrays always have length three and are filled only by the constructor, but since they are
     * public their elements can still be replaced later.
     */
    public final RenderSurface[] frontLayers;
    public final RenderSurface[] backLayers;

    /**
     * The arrays are allocated first because the indexed stores below write into them. Every field
     * is a reference copy, so the layer objects are shared with the Params instance rather than
     * duplicated.
     */
    public AbstractTextRenderer(final Params params) {
        this.frontLayers = new RenderSurface[3];
        this.backLayers = new RenderSurface[3];

        this.padding = params.padding;

        this.size = params.size;

        this.font = params.font;
        this.enabled = params.enabled;

        this.primaryLayer = params.primaryLayer;
        this.secondaryLayer = params.secondaryLayer;

        this.frontLayers[0] = params.frontLayer0;
        this.frontLayers[1] = params.frontLayer1;
        this.frontLayers[2] = params.frontLayer2;

        this.backLayers[0] = params.backLayer0;
        this.backLayers[1] = params.backLayer1;
        this.backLayers[2] = params.backLayer2;
    }
}
