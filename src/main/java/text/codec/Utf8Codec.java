/*
 * UTF-8 converter for single 16-bit chars, using one to three bytes each. decodedCharCount reads
 * the lead byte to tell how many bytes one char needs. decodeChar then builds the char from that
 * many bytes at the offset. In the other direction, encodedByteCount gives the byte count for a
 * char, and encodeByte emits one of those bytes per call, with index choosing which.
 */
package text.codec;

import app.error.UncheckedException;
import com.android.billingclient.api.TextConverter;

public final
class Utf8Codec extends TextConverter
{
    public static final
    Utf8Codec INSTANCE= new Utf8Codec();



    @Override
    public final
    int decodedCharCount(final byte[] bin, final int offset, final int realAvailable) {
        // A lead byte with its top three bits set needs exactly 3 bytes, one with its top two set
        // needs 2, and one with its top bit clear needs 1. Any other available count gives 0, and
        // a lead byte with top bits 10 throws UncheckedException.
        if ((bin[ offset ] & 0xff & 0xE0) == 0xE0) {
            return realAvailable == 3?1:0;
        }
        else if ((bin[ offset ] & 0xff & 0xC0) == 0xC0) {
            return realAvailable == 2?1:0;
        }
        else   if ((bin[ offset ] & 0xff & 0x80) == 0x80) {
            throw new UncheckedException("Error decoding UTF-8.");
        }
        return realAvailable == 1?1:0;
    }

    @Override
    public final
    char decodeChar(final int index, final byte[] b, final int offset) {
        int c = b[ offset ] & 0xFF;
        char decoded;
        if ((c & 0xE0) == 0xE0) {
            // Takes four payload bits from the lead byte and six from each continuation byte: EF
            // BF BD gives 0xFFFD.
            decoded = (char) ((c & 0xF) << 12 | (b[offset + 1] & 0x3F) << 6 | (b[offset + 2] & 0x3F));
        } else if ((c & 0xC0) == 0xC0) {
            // DF BF gives (0x1F << 6) | 0x3F = 0x7FF.
            decoded = (char) ((c & 0x1F) << 6 | (b[offset + 1] & 0x3F));
        } else if ((c & 0x80) == 0x80) {
            throw new UncheckedException("Error decoding UTF-8.");
        } else {
            decoded = (char)c;
        }
        return decoded;
    }

    @Override
    public final
    byte encodeByte(final int index, final int offset, final char[] inData) {
        final int c = inData [ offset ] & 0xFFFF;
        byte decoded;
        if (c < 0x0080) {
            decoded = (byte) c;
        } else if (c <= 0x07FF) {
            // index selects which output byte to emit. Example: 0xE9 gives C3 then A9.
            decoded = (byte) (index == 0 ? c >> 6 |            0xC0   :    c &            0x3F    | 0x80);
        } else if (c <= 0xFFFF) {
            // Example: 0x20AC gives E2, 82, AC for index 0, 1, 2.
            decoded = (byte) (index == 0 ? c >> 12 | 0xE0   :   (index == 1 ? (c >> 6)   &    0x3F   : c &    0x3F)  |   0x80);
        } else {
            throw new UncheckedException("Error encoding UTF-8.");
        }
        return decoded;
    }





    @Override
    public final
    int encodedByteCount(final char[] cin, final int offset, final int realAvailable) {
        // Depends only on the char's value, not on realAvailable: 'A' needs 1, 0xE9 needs 2,
        // 0x20AC needs 3.
        final int c = cin [ offset ] & 0xFFFF;
        if (c < 0x0080) {
            return 1;
        } else if (c <= 0x07FF) {
            return 2;
        } else if (c <= 0xFFFF) {
            return 3;
        } else {
            throw new UncheckedException("Error encoding UTF-8.");
        }
    }



    @Override
    public
    String toString() {
        return "UTF8";
    }


    @Override
    public final
    int maxDecodeBytes() {
        return 3;
    }

    @Override
    public final
    int maxDecodeChars() {
        return 1;
    }

    @Override
    public final
    int maxEncodeBytes() {
        return 3;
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
