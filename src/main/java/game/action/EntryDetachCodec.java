/*
 * Encodes an EntryDetach as first then second, both through Index.serializer, and decodes them in
 * the same order into a new EntryDetach. Reordering the two calls on only one side would swap the
 * indexes.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class EntryDetachCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new EntryDetach();
        obj.first = Index.serializer.read(reader);
        obj.second = Index.serializer.read(reader);
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (EntryDetach) value;
        Index.serializer.write(writer, obj.first);
        Index.serializer.write(writer, obj.second);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
