package text.codec;

import com.android.billingclient.api.c_2;

/**
 * One byte per char; only the low 8 bits are kept both ways.
 */
public final
class AsciiCodec extends c_2
    {

    public static
    final AsciiCodec INSTANCE= new AsciiCodec();

    @Override public final
    char m(final int v, final byte[] inData, final int i) {
            // Masking stops sign extension, so byte -1 becomes char 255.
            return (char) (inData[i] & 0xFF);
    }

    @Override
    public final
    byte A(final int v, final int i, final char[] inData) {
            // Chars above 255 lose their high bits on encoding.
            return (byte) (inData[i] & 0xFF);
    }

    @Override
    public final
    int t(final byte[] unsafe_bin, final int offset, final int realAvailable) {
        // Any unit count other than one yields 0.
        return realAvailable != 1 ? 0:1;
    }

    @Override
    public final
    int K(final char[] unsafe_cin, final int offset, final int realAvailable) {
        // Any unit count other than one yields 0.
        return realAvailable != 1 ? 0:1;
    }




    @Override
    public
    String toString() {
        return "ASCII";
    }


    @Override
    public final
    int q() {
        return 1;
    }

    @Override
    public final
    int x() {
        return 1;
    }

    @Override
    public final
    int L() {
        return 1;
    }

    @Override
    public final
    int r() {
        return 1;
    }

    @Override
    public final
    int I() {
        return 1;
    }

    @Override
    public final
    int J() {
        return 1;
    }
}
