package app.geometry;

/**
 * The space left between two neighbouring parts of a box, in pixels.
 */
public final class Gap {
    public static final Gap NONE = new Gap(0);
    public static final Gap DEFAULT = NONE;

    public final int size;

    private Gap(final int size) {
        this.size = size;
    }

    public static Gap of(final int size) {
        return new Gap(size);
    }
}
