package com.android.billingclient.api;

import app.error.UncheckedException;

/**
 * Base class of the character codecs and the value formatters; each subclass implements the
 * members of its own kind.
 */
public abstract class TextConverter {

    /** Char number index decoded from the bytes at the offset. */
    public char decodeChar(final int index, final byte[] bytes, final int offset) {
        throw new UncheckedException("Decoding not implemented: " + this);
    }

    /** Byte number index encoded from the chars at the offset. */
    public byte encodeByte(final int index, final int offset, final char[] chars) {
        throw new UncheckedException("Encoding not implemented: " + this);
    }

    /** Number of chars the given bytes decode to, or 0 while more bytes are needed. */
    public int decodedCharCount(final byte[] bytes, final int offset, final int count) {
        throw new UncheckedException("Decoding not implemented: " + this);
    }

    /** Number of bytes the given chars encode to, or 0 while more chars are needed. */
    public int encodedByteCount(final char[] chars, final int offset, final int count) {
        throw new UncheckedException("Encoding not implemented: " + this);
    }

    /** Most bytes one decoding step reads. */
    public int maxDecodeBytes() {
        throw new UncheckedException("Decoding not implemented: " + this);
    }

    /** Most chars one decoding step yields. */
    public int maxDecodeChars() {
        throw new UncheckedException("Decoding not implemented: " + this);
    }

    /** Most bytes one encoding step yields. */
    public int maxEncodeBytes() {
        throw new UncheckedException("Encoding not implemented: " + this);
    }

    /** Fewest bytes one decoding step reads. */
    public int minDecodeBytes() {
        throw new UncheckedException("Decoding not implemented: " + this);
    }

    /** Most chars one encoding step reads. */
    public int maxEncodeChars() {
        throw new UncheckedException("Encoding not implemented: " + this);
    }

    /** Fewest chars one encoding step reads. */
    public int minEncodeChars() {
        throw new UncheckedException("Encoding not implemented: " + this);
    }

    /**
     * Decodes all the bytes into text.
     *
     * @throws UncheckedException if the bytes end inside a char or cannot be decoded
     */
    public final String decode(final byte[] bytes) {
        final StringBuilder text = new StringBuilder(bytes.length);
        final int minBytes = minDecodeBytes();
        final int maxBytes = maxDecodeBytes();
        int offset = 0;
        while (offset < bytes.length) {
            int byteCount = minBytes;
            int charCount;
            while (true) {
                if (byteCount > maxBytes || offset + byteCount > bytes.length) {
                    throw new UncheckedException("Cannot decode bytes via charset: " + this);
                }
                charCount = decodedCharCount(bytes, offset, byteCount);
                if (charCount != 0) break;
                byteCount++;
            }
            for (int i = 0; i < charCount; i++) {
                text.append(decodeChar(i, bytes, offset));
            }
            offset += byteCount;
        }
        return text.toString();
    }

    /**
     * Encodes the text into bytes.
     *
     * @throws UncheckedException if the text ends inside an encoding step or cannot be encoded
     */
    public final byte[] encode(final String text) {
        final char[] chars = new char[maxEncodeChars()];
        final int minChars = minEncodeChars();
        byte[] bytes = new byte[text.length() * maxEncodeBytes()];
        int size = 0;
        int charCount = 0;
        for (int i = 0; i < text.length(); i++) {
            chars[charCount++] = text.charAt(i);
            if (charCount >= minChars) {
                final int byteCount = encodedByteCount(chars, 0, charCount);
                if (byteCount == 0) {
                    if (charCount >= chars.length) throw new UncheckedException("Cannot encode chars via charset: " + this);
                    continue;
                }
                if (size + byteCount > bytes.length) {
                    final byte[] grown = new byte[Math.max(bytes.length * 2, size + byteCount)];
                    System.arraycopy(bytes, 0, grown, 0, size);
                    bytes = grown;
                }
                for (int b = 0; b < byteCount; b++) {
                    bytes[size++] = encodeByte(b, 0, chars);
                }
                charCount = 0;
            }
        }
        if (charCount > 0) throw new UncheckedException(charCount + " unwritten characters left.");
        final byte[] result = new byte[size];
        System.arraycopy(bytes, 0, result, 0, size);
        return result;
    }

    /** Formats a value given in units of 1 / precision. */
    public String format(final long value, final long precision) {
        throw new UncheckedException("Formatting not implemented: " + this);
    }

    /** Formats a whole value. */
    public final String formatWhole(final long value) {
        return format(value, 1L);
    }
}
