/*
 * Encodes a bitmap into PNG bytes held in memory. encode writes the signature, an IHDR header, all
 * pixel rows deflated into one IDAT chunk, and an empty IEND. writeChunk frames each chunk with
 * its length and CRC.
 */
package app.png;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import app.image.AbstractBitmap;

/**
 * Writes a bitmap as a PNG file: 8-bit RGBA, no filtering, one deflated IDAT chunk.
 */
public final class PngEncoder {

    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private PngEncoder() {
    }

    public static byte[] encode(final AbstractBitmap bitmap) throws IOException {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SIGNATURE);

        // The 13-byte header body holds width and height as big-endian ints, then five one-byte
        // fields.
        final ByteArrayOutputStream header = new ByteArrayOutputStream();
        final DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.writeByte(8); // bit depth
        headerData.writeByte(6); // colour type RGBA
        headerData.writeByte(0); // deflate
        headerData.writeByte(0); // adaptive filtering
        headerData.writeByte(0); // no interlace
        writeChunk(out, "IHDR", header.toByteArray());

        final ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        // Closing the deflater finishes the compressed stream, so pixels is read only after this
        // block ends.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            // One filter byte plus four bytes per pixel, so a width of 3 gives 13 bytes. The
            // buffer is reused for every row because each of its bytes is rewritten.
            final byte[] row = new byte[1 + width * 4];
            for (int y = 0; y < height; y++) {
                // Filter type 0: the row is stored as is.
                row[0] = 0;
                for (int x = 0; x < width; x++) {
                    final int argb = bitmap.argbAt(x, y);
                    final int i = 1 + x * 4;
                    // The bitmap's ARGB is reordered to PNG's RGBA, with alpha moving from the top
                    // byte to the last.
                    row[i] = (byte) (argb >>> 16);
                    row[i + 1] = (byte) (argb >>> 8);
                    row[i + 2] = (byte) argb;
                    row[i + 3] = (byte) (argb >>> 24);
                }
                deflater.write(row);
            }
        }
        writeChunk(out, "IDAT", pixels.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(final ByteArrayOutputStream out, final String type, final byte[] data) throws IOException {
        // A chunk is laid out as length, type, data and CRC. The CRC covers the type and data but
        // not the length.
        final DataOutputStream chunk = new DataOutputStream(out);
        final byte[] typeBytes = type.getBytes("US-ASCII");
        chunk.writeInt(data.length);
        chunk.write(typeBytes);
        chunk.write(data);
        final CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        // The cast keeps the low 32 bits of the CRC's long value.
        chunk.writeInt((int) crc.getValue());
    }
}
