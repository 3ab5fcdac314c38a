package app.compress;

import app.error.UncheckedException;
import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Unpacks the bytes {@link QpBuffer} packed for the wire.
 */
public final class QpDecoder {

    private QpDecoder() {
    }

    /**
     * The unpacked bytes.
     *
     * @throws UncheckedException if the bytes are not packed data or end before the packed data does
     */
    public static byte[] decompress(final byte[] data) {
        final Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length * 4));
            final byte[] chunk = new byte[4096];
            while (!inflater.finished()) {
                final int count = inflater.inflate(chunk);
                if (count == 0 && !inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new UncheckedException("Compressed data ends early.");
                }
                out.write(chunk, 0, count);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new UncheckedException(e);
        } finally {
            inflater.end();
        }
    }
}
