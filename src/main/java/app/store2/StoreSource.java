/*
 * Reads big-endian values from the ring buffer of a BufferWriter, starting at its first byte.
 * Every read and skip moves the single position cursor, so values must be read or skipped in the
 * order and sizes they were written. Arrays and strings start with an int length, and a negative
 * length stands for null.
 */
package app.store2;

import app.bytes.BufferWriter;
import app.bytes.ProtoReader;

/**
 * Reads back, from the first byte on, the big-endian values a BufferWriter put into its ring buffer.
 */
public final class StoreSource implements ProtoReader {

    public final ByteRingBuffer in;
    public int position;

    public StoreSource(final BufferWriter writer) {
        this.in = writer.out;
        this.position = 0;
    }

    public final byte read() {
        return in.get(position++);
    }

    public final void skip(final int count) {
        position += count;
    }

    @Override
    public final boolean readBoolean() {
        return read() != 0;
    }

    @Override
    public final byte readByte() {
        return read();
    }

    @Override
    public final char readChar() {
        // Masking with 0xFF stops a negative byte from sign-extending: bytes 0x01, 0x2C give 300,
        // and readInt applies the same rule to four bytes.
        return (char) (((read() & 0xFF) << 8) + (read() & 0xFF));
    }

    @Override
    public final short readShort() {
        return (short) (((read() & 0xFF) << 8) + (read() & 0xFF));
    }

    @Override
    public final int readInt() {
        return ((read() & 0xFF) << 24) + ((read() & 0xFF) << 16) + ((read() & 0xFF) << 8) + (read() & 0xFF);
    }

    @Override
    public final long readLong() {
        // The low half is masked to unsigned: a high int of 1 and a low int of -1 give 8589934591,
        // where the unmasked sum would be 4294967295.
        return ((long) readInt() << 32) + (readInt() & 0xFFFFFFFFL);
    }

    @Override
    public final float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final byte[] readByteArray() {
        final int length = readInt();
        if (length < 0) {
            return null;
        }
        final byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = read();
        }
        return bytes;
    }

    @Override
    public final String readString() {
        final int length = readInt();
        if (length < 0) {
            return null;
        }
        final StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // The length counts chars, each read as two bytes.
            text.append(readChar());
        }
        return text.toString();
    }

    @Override
    public final void skipBoolean() {
        skip(1);
    }

    @Override
    public final void skipByte() {
        skip(1);
    }

    @Override
    public final void skipChar() {
        skip(2);
    }

    @Override
    public final void skipShort() {
        skip(2);
    }

    @Override
    public final void skipInt() {
        skip(4);
    }

    @Override
    public final void skipLong() {
        skip(8);
    }

    @Override
    public final void skipFloat() {
        skip(4);
    }

    @Override
    public final void skipDouble() {
        skip(8);
    }

    @Override
    public final void skipString() {
        final int length = readInt();
        if (length > 0) {
            // Skips two bytes per char, matching readString; a null or empty string consumes only
            // its length.
            skip(length * 2);
        }
    }

    @Override
    public final void skipBytes() {
        final int length = readInt();
        if (length > 0) {
            skip(length);
        }
    }

    @Override
    public final void close() {
    }
}
