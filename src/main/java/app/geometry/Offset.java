package app.geometry;

/**
 * A shift by x and y pixels, such as a label moved down while its button is pressed.
 */
public final class Offset {
    public final int x;
    public final int y;

    private Offset(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public static Offset of(final int x, final int y) {
        return new Offset(x, y);
    }
}
