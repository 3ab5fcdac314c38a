package app.sample;

/**
 * Settings for rendering a picture source: the byte budget of the result, its side length, how
 * many smaller tries may be made to meet the budget, and whether the render is kept on the source.
 */
public final class SamplerConfig {
    public final long maxBytes;
    public int quality;
    public int size;
    public boolean cached;

    public SamplerConfig(final long maxBytes) {
        this.maxBytes = maxBytes;
        this.quality = 1;
        this.size = 0;
        this.cached = true;
    }

    public static SamplerConfig create(final long maxBytes) {
        return new SamplerConfig(maxBytes);
    }
}
