package app.session;

/**
 * Stand-in for the decoder of the data the program keeps hidden from a reader (the embedded font
 * of {@link app.font2.FontFactory}). No decoder for that data is written: it gives no data, an
 * empty array, so the code around it runs on without the font image, as it does when loading fails.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static byte[] decodeBytes(final String hidden) {
        return new byte[0];
    }
}
