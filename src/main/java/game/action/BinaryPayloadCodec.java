/*
 * Encodes a BinaryPayload as its byte array followed by the owner index. readByteArray on decode
 * pairs with writeBytes on encode, so both sides must keep this order for the owner index to be
 * read from the right position.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class BinaryPayloadCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new BinaryPayload();
        obj.data = reader.readByteArray();
        obj.owner = Index.serializer.read(reader);
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (BinaryPayload) value;
        writer.writeBytes(obj.data);
        Index.serializer.write(writer, obj.owner);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
