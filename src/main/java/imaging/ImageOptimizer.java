package imaging;

import app.animation.LayeredMovie;
import app.movie.Clip;
import app.movie.Film;
import app.movie.PictImage;
import app.movie.Toon;

/**
 * Compacts the bitmap of an uploaded film, clip or toon before it is used; null when it cannot be
 * decoded.
 */
public final class ImageOptimizer {

    /**
     * How the bitmap is packed: force replaces it even when the packed one is not smaller, useLayers
     * shares regions across layers.
     */
    public static final class Options {
        public final boolean force;
        public final boolean useLayers;

        public Options(boolean force, boolean useLayers) {
            this.force = force;
            this.useLayers = useLayers;
        }
    }

    public static Film optimize(Film film, Options options) {
        LayeredMovie movie = film.decode();
        if (movie == null) {
            return null;
        }
        movie.optimize(options.force, options.useLayers);
        return Film.wrap(movie, Film.interpolation);
    }

    public static Clip optimize(Clip clip, Options options) {
        if (clip.film == null) {
            return clip;
        }
        LayeredMovie movie = clip.film.getPictInfo();
        if (movie == null) {
            return null;
        }
        movie.optimize(options.force, options.useLayers);
        return Clip.create(PictImage.wrapRaw(Film.wrap(movie, Film.interpolation)), clip.picts, clip.startTime, clip.percent);
    }

    public static Toon optimize(Toon toon, Options options) {
        Toon optimized = new Toon();
        if (toon.movie != null) {
            optimized.movie = optimize(toon.movie, options);
            if (optimized.movie == null) {
                return null;
            }
        }
        optimized.drawing = toon.drawing;
        return optimized;
    }
}
