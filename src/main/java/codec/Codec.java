package codec;

/**
 * Stand-in for the codec of the program's hidden embedded data (the font image of
 * {@link app.font2.FontFactory}). No decoder for that data is written: it refuses, and FontFactory
 * logs the failure and builds the font without its image.
 */
public final class Codec {
    private Codec() {
    }

    public static byte[] decode(final byte[] data) {
        throw new UnsupportedOperationException("hidden data is not decoded");
    }
}
