package app.compress;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Packs the bytes of a world or an order for the wire, with the deflate method of java.util.zip;
 * {@link QpDecoder} unpacks them.
 */
public final class QpBuffer {

    private QpBuffer() {
    }

    /** The bytes packed at the best compression level. */
    public static byte[] compress(final byte[] data) {
        final Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try {
            deflater.setInput(data);
            deflater.finish();
            final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
            final byte[] chunk = new byte[4096];
            while (!deflater.finished()) {
                out.write(chunk, 0, deflater.deflate(chunk));
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }
}
