package app.geometry;

/**
 * The largest width and height a box may take.
 */
public final class Bounds {
    /**
     * No limit on either side.
     */
    public static final Bounds DEFAULT = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE);
    public static final Bounds EMPTY = new Bounds(0, 0);

    public final int width;
    public final int height;

    public Bounds(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
