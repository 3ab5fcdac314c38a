/*
 * Builds a complete animated GIF in memory from an array of bitmaps. encode writes the header, a
 * fixed 256-entry colour table and a loop-forever block, then hands each bitmap to writeFrame.
 * writeFrame turns the pixels into palette indices with paletteIndex and passes them to writeLzw,
 * which feeds its variable-width codes to a BlockWriter that cuts the bytes into length-prefixed
 * sub-blocks.
 */
package gif;

import app.image.AbstractBitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Writes bitmaps as a looping animated GIF89a, one frame per bitmap, all shown for the same time.
 * Colours are mapped onto a fixed 6x7x6 palette; pixels less than half opaque become transparent.
 */
public final class GifEncoder {

    /** Palette index used for transparent pixels. */
    private static final int TRANSPARENT = 255;

    private GifEncoder() {
    }

    /**
     * Returns the GIF file bytes of the frames, each shown for the given milliseconds (rounded
     * down to hundredths of a second); the animation repeats forever.
     */
    public static byte[] encode(final AbstractBitmap[] frames, final int frameMillis) {
        // The screen size is the largest width and the largest height over all frames, never below
        // 1 by 1, so an empty array still gives a 1x1 header; smaller frames sit at the top left.
        int width = 1;
        int height = 1;
        for (final AbstractBitmap frame : frames) {
            width = Math.max(width, frame.getWidth());
            height = Math.max(height, frame.getHeight());
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "GIF89a");
        writeShort(out, width);
        writeShort(out, height);
        // global colour table of 256 entries, 8 bits per channel
        out.write(0xF7);
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Entry i = r*42 + g*6 + b has r and b in 0..5 and g in 0..6, each scaled to 0..255;
            // e.g. 251 gives 5, 6, 5, which is white, while entries 252 to 255 are black.
            if (i < 252) {
                out.write((i / 42) * 255 / 5);
                out.write(((i / 6) % 7) * 255 / 6);
                out.write((i % 6) * 255 / 5);
            } else {
                out.write(0);
                out.write(0);
                out.write(0);
            }
        }
        // NETSCAPE2.0 extension: loop forever
        out.write(0x21);
        out.write(0xFF);
        out.write(11);
        writeAscii(out, "NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(out, 0);
        out.write(0);
        for (final AbstractBitmap frame : frames) {
            writeFrame(out, frame, frameMillis / 10);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    private static void writeFrame(final ByteArrayOutputStream out, final AbstractBitmap frame, final int delay) {
        final int w = frame.getWidth();
        final int h = frame.getHeight();
        // graphic control extension: restore to background, transparent index set
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        // 0x08 is disposal 2, and 0x01 is the flag that makes the index written two bytes later,
        // TRANSPARENT, see-through.
        out.write(0x09);
        writeShort(out, delay);
        out.write(TRANSPARENT);
        out.write(0);
        // image descriptor without a local colour table
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, w);
        writeShort(out, h);
        out.write(0);
        final byte[] indices = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                indices[y * w + x] = (byte) paletteIndex(frame.argbAt(x, y));
            }
        }
        writeLzw(out, indices);
    }

    private static int paletteIndex(final int argb) {
        if ((argb >>> 24) < 0x80) {
            return TRANSPARENT;
        }
        // Each channel rounds to its nearest level, e.g. red 200 gives (1000 + 127) / 255 = 4; the
        // highest reachable index is 5*42 + 6*6 + 5 = 251, so an opaque pixel never gets
        // TRANSPARENT.
        final int r = (((argb >> 16) & 0xFF) * 5 + 127) / 255;
        final int g = (((argb >> 8) & 0xFF) * 6 + 127) / 255;
        final int b = ((argb & 0xFF) * 5 + 127) / 255;
        return r * 42 + g * 6 + b;
    }

    /** LZW-compresses 8-bit indices into GIF data sub-blocks, followed by the block terminator. */
    private static void writeLzw(final ByteArrayOutputStream out, final byte[] indices) {
        // Codes start at 9 bits: 256 clears the table, 257 ends the data, and new strings are
        // numbered from 258.
        final int minCodeSize = 8;
        final int clearCode = 1 << minCodeSize;
        final int endCode = clearCode + 1;
        out.write(minCodeSize);
        final BlockWriter writer = new BlockWriter(out);
        final HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
        int codeSize = minCodeSize + 1;
        int nextCode = endCode + 1;
        writer.write(clearCode, codeSize);
        int prefix = -1;
        for (final byte value : indices) {
            final int k = value & 0xFF;
            if (prefix < 0) {
                prefix = k;
                continue;
            }
            // The key is the prefix code shifted left 8 bits plus the next index; prefix codes
            // stay below 4096, so every key fits in 20 bits.
            final Integer key = (prefix << 8) | k;
            final Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.write(prefix, codeSize);
            if (nextCode < 4096) {
                table.put(key, nextCode);
                // The width grows once the code just added equals 1 << codeSize, e.g. after 512 is
                // added later codes take 10 bits, up to 12.
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                nextCode++;
            } else {
                // With codes up to 4095 assigned, a clear code goes out at the current width and
                // numbering restarts at 258 with 9-bit codes.
                writer.write(clearCode, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                nextCode = endCode + 1;
            }
            prefix = k;
        }
        // An empty index array leaves prefix at -1, so only the clear and end codes are written.
        if (prefix >= 0) {
            writer.write(prefix, codeSize);
        }
        writer.write(endCode, codeSize);
        writer.flush();
        out.write(0);
    }

    private static void writeShort(final ByteArrayOutputStream out, final int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static void writeAscii(final ByteArrayOutputStream out, final String text) {
        for (int i = 0; i < text.length(); i++) {
            out.write(text.charAt(i));
        }
    }

    /** Packs variable-length codes least significant bit first into sub-blocks of up to 255 bytes. */
    private static final class BlockWriter {
        private final ByteArrayOutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bits;
        private int bitCount;

        BlockWriter(final ByteArrayOutputStream out) {
            this.out = out;
        }

        void write(final int code, final int size) {
            // bitCount stays below 8 between calls, so a 12-bit code shifted by at most 7 still
            // fits in the int.
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        void flush() {
            if (bitCount > 0) {
                put(bits & 0xFF);
                bits = 0;
                bitCount = 0;
            }
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }

        private void put(final int value) {
            block[blockSize++] = (byte) value;
            if (blockSize == 255) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }
    }
}
