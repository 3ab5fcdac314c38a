package app.image;

/**
 * Size bounds a picked image must fall within, with the options applied when it is taken.
 */
public final class ImageSpec {
    public final int minWidth;
    public final int minHeight;
    public final int maxWidth;
    public final int maxHeight;
    /**
     * Time limit in milliseconds given with the bounds.
     */
    public long timeout;
    public final ImageOptions options = new ImageOptions();

    private ImageSpec(final int minWidth, final int minHeight, final int maxWidth, final int maxHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * The argument order is minimum width, minimum height, maximum width, maximum height; equal
     * minimum and maximum ask for that exact size.
     */
    public static ImageSpec of(final int minWidth, final int minHeight, final int maxWidth, final int maxHeight) {
        return new ImageSpec(minWidth, minHeight, maxWidth, maxHeight);
    }

    /**
     * Whether an image of this size fits the bounds.
     */
    public final boolean fits(final int width, final int height) {
        return width >= minWidth && width <= maxWidth && height >= minHeight && height <= maxHeight;
    }

    /**
     * Whether the bounds ask for one exact size.
     */
    public final boolean isExact() {
        return minWidth == maxWidth && minHeight == maxHeight;
    }
}
