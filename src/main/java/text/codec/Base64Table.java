/*
 * Builds a 128-entry lookup from each standard Base64 alphabet character to its 6-bit value, 0 to
 * 63.
 */
package text.codec;

public final
class Base64Table
    {
    public static final byte[] decodeTable;

    static {
        decodeTable = new byte[128];
        for (int i = 0; i < 64; i++) {
            decodeTable["ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i)] = (byte)i;
        }
    }




}
