package app.util;

/**
 * Capacity estimates for collections sized from an image's area.
 */
public final class Sizes {

    private Sizes() {
    }

    /**
     * Returns the area width x height divided by the given share, and never less than minimum.
     */
    public static int estimate(final int width, final int height, final int share, final int minimum) {
        final long area = (long) width * (long) height;
        return (int) Math.max(minimum, Math.min(Integer.MAX_VALUE, area / share));
    }
}
