/*
 * A texture region sized to the given width and height, built by passing texture and size to
 * BufferedSprite.
 */
package app.render;

import app.api.Renderable;

public final class SizedTextureRegion extends BufferedSprite implements Renderable {
    public SizedTextureRegion(final GL20Texture texture, final int width, final int height) {
        super(texture, width, height);
    }
}
