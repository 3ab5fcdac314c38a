/*
 * Maps 16-bit character codes to byte values through a two-level table of 512-entry pages, which
 * setValue allocates only when first written, so unset codes read as 0; the short and byte fields
 * are carried along as plain data.
 */
package app.text2;

import app.lifecycle.Provider;

public final class CharByteMap implements Provider {

    private static final int PAGESTRIDE = 9;

    public short left, top, right, bottom;
    public byte mode;
    public byte kind;
    public short padding;


    //-- Impl --//

    public byte[][] pages;

    //-- Methods --//

    @Override
    public CharByteMap get() {
        CharByteMap result = new CharByteMap();
        result.left = left;
        result.top = top;
        result.right = right;
        result.bottom = bottom;
        result.mode = mode;
        result.kind = kind;
        result.padding = padding;
        result.pages = pages;
        return result;
    }

    public int getValue(char charIndex) {
        // The page index is the code's top 7 bits and the slot is its low 9 bits: code 0x41 reads
        // page 0, slot 65; a missing table or page yields 0.
        return pages != null && pages[charIndex >>> PAGESTRIDE] != null ?
                pages[charIndex >>> PAGESTRIDE][charIndex & ((1 << PAGESTRIDE) - 1)] : 0;
    }

    public void setValue(int charIndex, int value) {
        if (pages == null) {
            pages = new byte[(1 << (16 - PAGESTRIDE)) + 1][];
        }

        byte[] page = pages[charIndex >>> PAGESTRIDE];

        if (page == null) {
            page = new byte[1 << PAGESTRIDE];
            pages[charIndex >>> PAGESTRIDE] = page;
        }

        page[charIndex & ((1 << PAGESTRIDE) - 1)] = (byte) value;
    }


}
