/*
 * Encodes a ResetSlot as its target index followed by the enabled flag, and reads them back in
 * that order into a new ResetSlot. The version is 1, and readObject does not branch on it.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class ResetSlotCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new ResetSlot();
        obj.target = Index.serializer.read(reader);
        obj.enabled = reader.readBoolean();
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (ResetSlot) value;
        Index.serializer.write(writer, obj.target);
        writer.writeBoolean(obj.enabled);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
