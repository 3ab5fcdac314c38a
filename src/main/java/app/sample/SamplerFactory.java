package app.sample;

import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.movie.PictImage;

/**
 * Renders a picture source into a picture that fits a square of the configured size and the
 * configured byte budget.
 */
public final class SamplerFactory {

    private SamplerFactory() {
    }

    /**
     * The source is scaled to fit size x size, keeping its aspect (size 0 keeps the source size).
     * While the encoded picture exceeds maxBytes, up to quality further tries shrink the side by a
     * quarter; the last try is returned even if it is still too large.
     */
    public static PictImage render(final PictImage.Source source, final SamplerConfig config) {
        if (config.cached && source.rendered != null) {
            return source.rendered;
        }
        final AbstractBitmap bitmap = source.pict.asBitmap();
        final int sourceWidth = bitmap.getWidth();
        final int sourceHeight = bitmap.getHeight();
        final int longest = Math.max(1, Math.max(sourceWidth, sourceHeight));
        int side = config.size > 0 ? config.size : longest;
        PictImage.EncodedPict result;
        int tries = 0;
        while (true) {
            final int width = Math.max(1, (int) ((long) sourceWidth * side / longest));
            final int height = Math.max(1, (int) ((long) sourceHeight * side / longest));
            final ByteImage scaled = AbstractBitmap.createBlank(width, height);
            scaled.drawResized(bitmap, width, height, true);
            result = PictImage.fromBitmap(scaled, PictImage.PictFormat.INT_SMOOTH);
            if (result.data == null || result.data.length <= config.maxBytes || tries >= config.quality || side <= 1) {
                break;
            }
            side = Math.max(1, side * 3 / 4);
            tries++;
        }
        if (config.cached) {
            source.rendered = result;
        }
        return result;
    }
}
