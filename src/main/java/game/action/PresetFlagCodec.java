/*
 * Encodes a PresetFlag as the target index followed by the visible flag, and decodes the two in
 * the same order into a new PresetFlag. The format version is 1 and is not checked when reading.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class PresetFlagCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new PresetFlag();
        obj.target = Index.serializer.read(reader);
        obj.visible = reader.readBoolean();
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (PresetFlag) value;
        Index.serializer.write(writer, obj.target);
        writer.writeBoolean(obj.visible);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
