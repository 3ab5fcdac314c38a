/*
 * Runs with a host registered whose every method returns null, then checks that a ServerException
 * round-trips through the SerializableException serializer with its type, detail, cause, stack
 * trace and suppressed exceptions, and that a hand-written record with a negative stack trace
 * length is refused.
 */
package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.bytes.*;
import app.i18n.FormattableMessage;
import app.runtime.AppRegistry;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import session.Workbench;

public class ErrorSerializerTest {

    /**
     * The proxy answers every Workbench call with null.
     */
    @Before
    public void bindHost() {
        // No product info: the platform reads as UNKNOWN.
        AppRegistry.setInstance((Workbench) Proxy.newProxyInstance(Workbench.class.getClassLoader(),
            new Class<?>[] {Workbench.class}, (proxy, method, args) -> null), true);
    }

    @After
    public void unbindHost() {
        AppRegistry.setInstance(null, true);
    }

    @Test
    public void serverErrorKeepsKindMessageTraceCauseAndSuppressed() throws Exception {
        final ServerException sent = new ServerException("err.full[i18n]: {0} is full", new IllegalStateException("disk"), "Slot 3");
        sent.addSuppressed(new Throwable("cleanup"));
        final SerializableException back = SerializableException.SERIALIZER.fromBytes(SerializableException.SERIALIZER.toBytes(sent));
        assertTrue(back instanceof ServerException);
        assertEquals(sent.detail, back.detail);
        assertEquals("disk", back.getCause().getMessage());
        // Compares the line number of the top stack frame, so the frames themselves are written
        // and read, not rebuilt on load.
        assertEquals(sent.getStackTrace()[0].getLineNumber(), back.getStackTrace()[0].getLineNumber());
        assertEquals("cleanup", back.getSuppressed()[0].getMessage());
    }

    @Test
    public void negativeStackTraceLengthIsRejected() throws Exception {
        final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
        final ControlWriter writer = new ControlWriter(new DataOutputWriter(buffer));
        // Writes the record field by field so that a stack trace length of -1 can be placed where
        // the serializer would never write one.
        writer.writeBoolean(true);
        writer.beginBlock(2);
        writer.writeBoolean(false);
        writer.writeByte((byte) 2);
        FormattableMessage.SERIALIZER.write(writer, new FormattableMessage("k"));
        writer.writeInt(-1);
        writer.writeEnd();
        // The length check must fail with UncheckedException rather than allocate or read a
        // negative number of frames.
        assertThrows(UncheckedException.class, () -> SerializableException.SERIALIZER.fromBytes(buffer.toByteArray()));
    }
}
