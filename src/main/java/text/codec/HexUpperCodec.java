/*
 * Hex converter with uppercase output. decodeChar turns each byte into two digit chars, one call
 * per nibble, and encodeByte turns two digit chars into one byte. The static decodeByte does the
 * same pairing for two separate chars. VALUES is filled from DIGITS when the class loads.
 */
package text.codec;

import com.android.billingclient.api.TextConverter;
import markup.TextUtils2;

public final
class HexUpperCodec
    extends TextConverter
    {

    public static final HexUpperCodec INSTANCE= new HexUpperCodec();

    public static final
    char[] DIGITS= new char[]{
            '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
    };

    public static final
    int[] VALUES= new int[128];
    static {
        for (int idx= 0; idx < DIGITS.length; ++ idx) {
            VALUES[DIGITS[idx]]= idx;
            // Also stores each value under TextUtils2.toLowerChar of the digit, so that form is
            // accepted on input.
            VALUES[TextUtils2.toLowerChar(DIGITS[idx])]= idx;
        }
    }



    @Override
    public final
    char decodeChar(final int v, final byte[] inData, int i) {
        final int sel= inData[i] & 0xFF;
        // v 0 gives the high nibble: byte 0xA7 yields 'A', then '7'.
        return DIGITS[v == 0 ? sel >>> 4 : sel & 0xF];
    }

    public static
    byte decodeByte(final char high, final char low) {
        // High 'A' and low '7' give (10 << 4) + 7 = 0xA7. Both chars must be below 128, or the
        // lookup throws ArrayIndexOutOfBoundsException.
        return (byte) ((VALUES[high] << 4) + VALUES[low]);
    }

    @Override
    public final
    byte encodeByte(final int index, final int offset, final char[] inData) {
        // Reads two chars starting at the offset; the index argument is ignored.
        return (byte) (( VALUES [ inData [ offset ] ] << 4 ) + VALUES [ inData [ offset + 1 ] ] );
    }

    @Override
    public final
    int decodedCharCount(final byte[] unsafe_bin, final int v, final int realAvailable) {
        // Two digit chars per byte, but only when exactly one byte is offered.
        return realAvailable == 1 ? 2:0;
    }

    @Override
    public final
    int encodedByteCount(final char[] unsafe_cin, final int v, final int realAvailable) {
        // One byte, but only when exactly two chars are offered.
        return realAvailable == 2 ? 1:0;
    }




    @Override
    public
    String toString() {
        return "HEX";
    }


    @Override
    public final
    int maxDecodeBytes() {
        return 1;
    }

    @Override
    public final
    int maxDecodeChars() {
        return 2;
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
        return 2;
    }

    @Override
    public final
    int minEncodeChars() {
        return 2;
    }

}
