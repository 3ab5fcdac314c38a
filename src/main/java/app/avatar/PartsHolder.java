/*
 * Bundles the render surfaces a screen draws with: four single parts plus an array of further
 * parts, as filled by the multi-part loader. It also provides a disposable wrapper for one
 * texture.
 */
package app.avatar;

import app.factory.Releasable;
import app.image.RenderSurface;
import app.resource.Resources;

public final class PartsHolder {

    public final RenderSurface firstPart;
    public final RenderSurface secondPart;
    public final RenderSurface thirdPart;
    public final RenderSurface fourthPart;
    /**
     * Stored as given, not copied, so holders built from the same array share it.
     */
    public final RenderSurface[] parts;

    public PartsHolder(final RenderSurface firstPart, final RenderSurface secondPart,
                             final RenderSurface thirdPart, final RenderSurface fourthPart,
                             final RenderSurface[] parts) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.fourthPart = fourthPart;
        this.parts = parts;
    }

    public static final class TextureHolder implements Releasable {

        public Resources texture;

        @Override
        public final void dispose() {
            if (texture != null) {
                texture.release();
                texture = null;
            }
        }
    }

}
