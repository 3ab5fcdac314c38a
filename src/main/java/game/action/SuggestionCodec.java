/*
 * Encodes a Suggestion as the switching flag followed by the candidate index, the reverse of the
 * field declaration order. The candidate is null when suggest nominated nobody, and decoding reads
 * both values in the same order.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SuggestionCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new Suggestion();
        obj.switching = reader.readBoolean();
        obj.candidate = Index.serializer.read(reader);
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (Suggestion) value;
        writer.writeBoolean(obj.switching);
        Index.serializer.write(writer, obj.candidate);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
