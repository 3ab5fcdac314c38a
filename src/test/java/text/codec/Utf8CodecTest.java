/*
 * Checks Utf8Codec against standard UTF-8 on one-, two- and three-byte characters and on a
 * malformed byte.
 */
package text.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.error.UncheckedException;
import org.junit.Test;

public class Utf8CodecTest {

    @Test
    public void encodesAndDecodesOneTwoAndThreeByteChars() {
        final byte[] bytes = Utf8Codec.INSTANCE.encode("a\u00e9\u20ac");
        // é is U+00E9, whose bits split as 00011 and 101001 into C3 A9; € is U+20AC, which splits
        // into E2 82 AC.
        assertArrayEquals(new byte[] {'a', (byte) 0xC3, (byte) 0xA9, (byte) 0xE2, (byte) 0x82, (byte) 0xAC}, bytes);
        assertEquals("a\u00e9\u20ac", Utf8Codec.INSTANCE.decode(bytes));
    }

    @Test
    public void rejectsALoneContinuationByte() {
        // 0xA9 has the 10xxxxxx continuation form, but no lead byte comes before it.
        assertThrows(UncheckedException.class, () -> Utf8Codec.INSTANCE.decode(new byte[] {'a', (byte) 0xA9}));
    }
}
