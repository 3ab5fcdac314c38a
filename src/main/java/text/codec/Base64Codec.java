package text.codec;

import com.android.billingclient.api.c_2;

/**
 * Base64 text of bytes: three bytes to four chars of the standard alphabet, a short last group
 * padded with '='.
 */
public final class Base64Codec extends c_2 {

    public static final Base64Codec INSTANCE = new Base64Codec();

    /** The 64 chars in the order of their 6-bit values; Base64Table maps them back. */
    public static final char[] DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    public final char m(final int index, final byte[] bytes, final int offset) {
        final int count = Math.min(3, bytes.length - offset);
        if (index > count) {
            return '=';
        }
        int group = 0;
        for (int i = 0; i < 3; i++) {
            group = (group << 8) | (i < count ? bytes[offset + i] & 0xFF : 0);
        }
        return DIGITS[(group >> (18 - 6 * index)) & 0x3F];
    }

    @Override
    public final byte A(final int index, final int offset, final char[] chars) {
        int group = 0;
        for (int i = 0; i < 4; i++) {
            final char c = chars[offset + i];
            group = (group << 6) | (c == '=' ? 0 : Base64Table.decodeTable[c]);
        }
        return (byte) (group >> (16 - 8 * index));
    }

    @Override
    public final int t(final byte[] bytes, final int offset, final int count) {
        // A group is three bytes, or whatever is left at the end of the array.
        return count == 3 || offset + count == bytes.length ? 4 : 0;
    }

    @Override
    public final int K(final char[] chars, final int offset, final int count) {
        if (count != 4) {
            return 0;
        }
        int bytes = 3;
        if (chars[offset + 3] == '=') {
            bytes--;
            if (chars[offset + 2] == '=') {
                bytes--;
            }
        }
        return bytes;
    }

    @Override
    public String toString() {
        return "BASE64";
    }

    @Override
    public final int q() {
        return 3;
    }

    @Override
    public final int x() {
        return 4;
    }

    @Override
    public final int L() {
        return 3;
    }

    @Override
    public final int r() {
        return 1;
    }

    @Override
    public final int I() {
        return 4;
    }

    @Override
    public final int J() {
        return 4;
    }
}
