/*
 * Round-trips game actions through Rule.SERIALIZER, writing TargetAssign values with a chosen
 * target index and zoom link and reading them back. It also hand-writes a record of an unknown
 * type ahead of a real one to check that the reader skips it whole, and cuts bytes off an encoded
 * action to check that truncation raises IoException.
 */
package protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.bytes.*;
import app.error.IoException;
import app.ids.Index;
import app.model3.ZoomLevel;
import game.action.TargetAssign;
import java.util.Arrays;
import org.junit.Test;

public class PacketCodecTest {

    private static TargetAssign assign(final int target, final ZoomLevel link) {
        final TargetAssign action = new TargetAssign();
        action.target = Index.of(target);
        action.link = link;
        return action;
    }

    @Test
    public void sendsAGameActionAndReadsItBack() throws Exception {
        final TargetAssign back = (TargetAssign) Rule.SERIALIZER.fromBytes(Rule.SERIALIZER.toBytes(assign(7, ZoomLevel.VAL_075)));
        assertEquals(Index.of(7), back.target);
        assertEquals(ZoomLevel.VAL_075, back.link);
    }

    @Test
    public void unknownTypeIdGivesADummyAndTheStreamStaysAligned() throws Exception {
        final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
        final ControlWriter writer = new ControlWriter(new DataOutputWriter(buffer));
        writer.writeBoolean(true);
        // The block closes at writeEnd, and that framing lets the reader step past the unknown id
        // 99999 and its body without knowing their layout.
        writer.beginBlock(Rule.SERIALIZER.version());
        writer.writeInt(99999);
        writer.writeString("newer body");
        writer.writeEnd();
        Rule.SERIALIZER.write(writer, assign(3, ZoomLevel.VAL_125));
        final LookaheadReader reader = new LookaheadReader(new BufferReader(new ByteArrayReader(buffer.toByteArray())));
        assertTrue(Rule.SERIALIZER.read(reader) instanceof DummyPacket);
        assertEquals(ZoomLevel.VAL_125, ((TargetAssign) Rule.SERIALIZER.read(reader)).link);
    }

    @Test
    public void truncatedActionFailsWithAnIoError() throws Exception {
        final byte[] bytes = Rule.SERIALIZER.toBytes(assign(7, ZoomLevel.VAL_050));
        // Dropping the last three bytes leaves the action short, so reading runs off the end of
        // the input.
        assertThrows(IoException.class, () -> Rule.SERIALIZER.fromBytes(Arrays.copyOf(bytes, bytes.length - 3)));
    }
}
