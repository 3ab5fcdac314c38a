/*
 * Encodes a PendingRecord as the pending index, the owner index and the pinned flag. Decoding
 * reads the same three values in the same order, so a record from findRecord comes back with
 * pinned still true.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class PendingRecordCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new PendingRecord();
        obj.pending = Index.serializer.read(reader);
        obj.owner = Index.serializer.read(reader);
        obj.pinned = reader.readBoolean();
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (PendingRecord) value;
        Index.serializer.write(writer, obj.pending);
        Index.serializer.write(writer, obj.owner);
        writer.writeBoolean(obj.pinned);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
