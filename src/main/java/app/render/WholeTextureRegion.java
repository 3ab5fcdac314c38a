/*
 * A texture region that covers the texture from origin 0,0 out to the given width and height.
 */
package app.render;

import app.api.Renderable;

public final class WholeTextureRegion extends ManagedTextureRegion implements Renderable {
    public WholeTextureRegion(final GL20Texture texture, final int width, final int height) {
        super(texture, 0, 0, width, height);
    }
}
