/*
 * Single-byte TextConverter: each byte becomes one char holding its unsigned value, and each char
 * becomes one byte keeping its low eight bits. Every count query reports one byte and one char,
 * and the class has no fields, so INSTANCE can be shared.
 */
package text.codec;

import com.android.billingclient.api.TextConverter;

public final
class AsciiCodec extends TextConverter
    {

    public static
    final AsciiCodec INSTANCE= new AsciiCodec();

    @Override public final
    char decodeChar(final int v, final byte[] inData, final int i) {
            // Masking with 0xFF keeps high bytes positive: byte -23 yields char 0xE9, not a
            // negative value.
            return (char) (inData[i] & 0xFF);
    }

    @Override
    public final
    byte encodeByte(final int v, final int i, final char[] inData) {
            // Chars above 0xFF lose their high bits; 0x20AC yields byte 0xAC.
            return (byte) (inData[i] & 0xFF);
    }

    @Override
    public final
    int decodedCharCount(final byte[] unsafe_bin, final int offset, final int realAvailable) {
        // Returns 1 only when exactly one byte is offered, and 0 for any other count.
        return realAvailable != 1 ? 0:1;
    }

    @Override
    public final
    int encodedByteCount(final char[] unsafe_cin, final int offset, final int realAvailable) {
        return realAvailable != 1 ? 0:1;
    }




    @Override
    public
    String toString() {
        return "ASCII";
    }


    @Override
    public final
    int maxDecodeBytes() {
        return 1;
    }

    @Override
    public final
    int maxDecodeChars() {
        return 1;
    }

    @Override
    public final
    int maxEncodeBytes() {
        return 1;
    }

    @Override
    public final
    int minDecodeBytes() {
        return 1;
    }

    @Override
    public final
    int maxEncodeChars() {
        return 1;
    }

    @Override
    public final
    int minEncodeChars() {
        return 1;
    }
}
