package app.geometry;

/**
 * A width and height pair used as a box's minimum or fixed size.
 */
public final class Bounds2 {
    public final int width;
    public final int height;

    private Bounds2(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public static Bounds2 of(final int width, final int height) {
        return new Bounds2(width, height);
    }
}
