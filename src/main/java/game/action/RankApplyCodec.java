package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class RankApplyCodec extends Serializer
{
    @Override
    public Object read(LookaheadReader reader, int version)
    {
        // Reads first, second, then accept. This must mirror write, or the references are
        // exchanged.
        var obj = new RankApply();
        obj.first = (Index) Index.serializer.readValue(reader);
        obj.second = (Index) Index.serializer.readValue(reader);
        obj.accept = reader.readBoolean();
        return obj;
    }

    @Override
    public void write(ControlWriter writer, Object value) throws IoException
    {
        var obj = (RankApply) value;
        Index.serializer.writeValue(writer, obj.first);
        Index.serializer.writeValue(writer, obj.second);
        writer.writeBoolean(obj.accept);
    }

    @Override
    public int getVersion()
    {
        // Bump this when the field layout changes.
        return 1;
    }
}
