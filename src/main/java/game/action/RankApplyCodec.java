/*
 * Encodes a RankApply as first, then second, then the accept flag, and decodes the same three
 * values in that order into a new RankApply. The indexes use Index.serializer, and the flag is
 * written as a single boolean.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class RankApplyCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new RankApply();
        obj.first = Index.serializer.read(reader);
        obj.second = Index.serializer.read(reader);
        obj.accept = reader.readBoolean();
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (RankApply) value;
        Index.serializer.write(writer, obj.first);
        Index.serializer.write(writer, obj.second);
        writer.writeBoolean(obj.accept);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
