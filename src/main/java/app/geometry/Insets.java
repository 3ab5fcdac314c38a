package app.geometry;

/**
 * Space kept free on each side of a box, in pixels.
 */
public final class Insets {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    private Insets(final int left, final int right, final int top, final int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * The argument order is left, right, top, bottom.
     */
    public static Insets of(final int left, final int right, final int top, final int bottom) {
        return new Insets(left, right, top, bottom);
    }
}
