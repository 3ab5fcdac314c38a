package app.include;

import app.animation.LayeredMovie;
import app.image.AbstractBitmap;
import app.movie.Film;
import app.movie.PictImage;
import app.page.World;
import app.render4.Callback;
import app.vfs.TreeNode;
import include.BundleLoader;
import unit.UnitGraphics.Layer;

/**
 * Makes the sprites of an included unit graphics layer from a still bitmap or a movie, and loads
 * an included module.
 */
public final class Frames {

    private Frames() {
    }

    /** A sprite showing the bitmap at the offset; a null bitmap gives null. */
    public static Layer.Sprite fromBitmap(final AbstractBitmap bitmap, final int offsetX, final int offsetY) {
        return sprite(PictImage.fromBitmap(bitmap, PictImage.DEFAULT_FORMAT), offsetX, offsetY);
    }

    /** A sprite playing the movie at the offset; a null movie gives null. */
    public static Layer.Sprite fromMovie(final LayeredMovie movie, final int offsetX, final int offsetY) {
        return sprite(PictImage.wrapRaw(Film.wrap(movie, Film.interpolation)), offsetX, offsetY);
    }

    private static Layer.Sprite sprite(final PictImage image, final int offsetX, final int offsetY) {
        if (image == null) {
            return null;
        }
        final Layer.Sprite sprite = new Layer.Sprite();
        sprite.image = image;
        sprite.offsetX = offsetX;
        sprite.offsetY = offsetY;
        return sprite;
    }

    /** Loads the module stored under the node as a World. */
    public static void loadWorld(final Callback<World> callback, final TreeNode module) {
        BundleLoader.getInstance().loadModule(callback, module);
    }
}
