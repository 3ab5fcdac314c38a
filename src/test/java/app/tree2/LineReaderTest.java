/*
 * Checks that LineReader.nextLine splits text on \r\n, \n\r, \n and \r, returns empty lines as
 * empty strings, returns a last line that has no break, and then returns null.
 */
package app.tree2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LineReaderTest {

    @Test
    public void splitsOnEachBreakKindAndKeepsEmptyLines() {
        // \n\r counts as one break, so no empty line follows b, while \n\n gives one empty line
        // before d.
        final LineReader reader = LineReader.of("a\r\nb\n\rc\n\nd\re\n");
        assertEquals("a", reader.nextLine());
        assertEquals("b", reader.nextLine());
        assertEquals("c", reader.nextLine());
        assertEquals("", reader.nextLine());
        assertEquals("d", reader.nextLine());
        assertEquals("e", reader.nextLine());
        assertNull(reader.nextLine());
    }

    @Test
    public void givesTheLastLineWithoutABreak() {
        // The final line has no break after it but is still returned, before null.
        final LineReader reader = LineReader.of("key=value\nlast");
        assertEquals("key=value", reader.nextLine());
        assertEquals("last", reader.nextLine());
        assertNull(reader.nextLine());
    }
}
