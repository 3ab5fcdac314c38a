package app.image;

/**
 * Limits checked on a picked image beyond its size bounds, and the image shown while none is set.
 */
public final class ImageOptions {
    /**
     * Largest file in bytes; 0 means no limit.
     */
    public int maxBytes;
    /**
     * Largest width or height in pixels, checked only while enabled is set.
     */
    public int maxSize;
    public boolean enabled;
    /**
     * Shown in place of the picture while none is set; may be null.
     */
    public ByteImage placeholder;
}
