/*
 * Hex converter with lowercase output. decodeChar turns one byte into two digit chars, one call
 * per nibble, and encodeByte turns two digit chars back into one byte. DIGITS drives output;
 * VALUES, filled from DIGITS when the class loads, drives input.
 */
package text.codec;

import com.android.billingclient.api.TextConverter;
import markup.TextUtils2;

public final
class HexLowerCodec
    extends TextConverter
    {

    public static final HexLowerCodec INSTANCE= new HexLowerCodec();


    @Override
    public final
    char decodeChar(final int v, final byte[] inData, int i) {
        final int sel= (int) inData[i] & 0xFF;
        // v 0 picks the high nibble and any other v the low one: byte 0x3C gives '3', then 'c'.
        return DIGITS[(int) (v == 0 ? sel >>> 4:(sel & 0xF))];
    }

    @Override
    public final
    byte encodeByte(final int v, final int i, final char[] inData) {
        // Reads the chars at i and i+1 as the high and low nibble, so 'f','f' gives 0xFF. Both
        // chars must be below 128, or the VALUES lookup throws ArrayIndexOutOfBoundsException.
        final byte decoded= (byte) ((VALUES[inData[i]] << 4) | VALUES[inData[i+1]] );
        return decoded;
    }


    @Override
    public final
    int encodedByteCount(final char[] cin, final int offset, final int realAvailable) {
        if (realAvailable == 2) {
            return 1;
        }
        return 0;
    }

    @Override
    public final
    int decodedCharCount(final byte[] binput, final int offset, final int realAvailable) {
        return realAvailable == 1 ? CHARS_PER_BYTE : 0;
    }




    @Override
    public
    String toString() {
        return "HEX-Lower";
    }



    @Override
    public final
    int maxDecodeBytes() {
        // 2 >>> 1, which is one byte.
        return (CHARS_PER_BYTE >>> 1);
    }

    @Override
    public final
    int maxDecodeChars() {
        return CHARS_PER_BYTE;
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
        return CHARS_PER_BYTE;
    }

    @Override
    public final
    int minEncodeChars() {
        return CHARS_PER_BYTE;
    }



    private static final int CHARS_PER_BYTE= 2;

    public static final char[] DIGITS=
            new char[]{
                    '0','1','2','3','4','5','6','7','8','9',
                    'a','b','c','d','e','f' };

    public static final int[] VALUES=
            new int[128];

    static {
        // Each value is stored under its digit and under TextUtils2.toUpperChar of that digit, so
        // encodeByte accepts both forms.
        for (int j = 0;  j < DIGITS.length;  ++ j) {
            VALUES[DIGITS[j]]= j;
            VALUES[TextUtils2.toUpperChar(DIGITS[j])]= j;
        }
    }


}
