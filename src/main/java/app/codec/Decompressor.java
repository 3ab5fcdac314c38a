package app.codec;

import java.io.IOException;

/**
 * Stand-in for the unpacker of the data the program keeps hidden from a reader (the embedded
 * images of the payment page, the card brands and the exchanges), like
 * {@link app.session.StringDecoder}. No unpacker for that data is written: it unpacks nothing and
 * fails, so each caller takes its own path for a picture that can't be loaded.
 */
public final class Decompressor {

    private Decompressor() {
    }

    public static byte[] decompress(final byte[] packed) throws IOException {
        throw new IOException("Hidden data is not unpacked.");
    }
}
