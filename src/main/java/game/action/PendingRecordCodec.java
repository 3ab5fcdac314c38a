package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class PendingRecordCodec extends Serializer
{
    @Override
    public Object read(LookaheadReader reader, int version)
    {
        // Reads pending, owner, then pinned. Both methods must keep this order.
        var obj = new PendingRecord();
        obj.pending = (Index) Index.serializer.readValue(reader);
        obj.owner = (Index) Index.serializer.readValue(reader);
        obj.pinned = reader.readBoolean();
        return obj;
    }

    @Override
    public void write(ControlWriter writer, Object value) throws IoException
    {
        var obj = (PendingRecord) value;
        Index.serializer.writeValue(writer, obj.pending);
        Index.serializer.writeValue(writer, obj.owner);
        writer.writeBoolean(obj.pinned);
    }

    @Override
    public int getVersion()
    {
        // Bump this when the field layout changes.
        return 1;
    }
}
