package limits;

import imaging.ImageOptimizer;

/**
 * Limits an uploaded picture must meet: byte size, backing texture area, width and height range, and
 * how it is optimized afterwards.
 */
public final class UploadLimits {
    public final long maxBytes;
    public final long maxTexture;
    public final int minWidth;
    public final int maxWidth;
    public final int minHeight;
    public final int maxHeight;
    public final ImageOptimizer.Options options;

    public UploadLimits(long maxBytes, long maxTexture, int minWidth, int maxWidth, int minHeight, int maxHeight, ImageOptimizer.Options options) {
        this.maxBytes = maxBytes;
        this.maxTexture = maxTexture;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.options = options;
    }
}
