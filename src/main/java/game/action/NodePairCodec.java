/*
 * Encodes a NodePair as first then second, each through Index.serializer, and rebuilds a new
 * NodePair by reading them back in the same order. The format version is 1, and readObject ignores
 * its version argument.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class NodePairCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new NodePair();
        obj.first = Index.serializer.read(reader);
        obj.second = Index.serializer.read(reader);
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (NodePair) value;
        Index.serializer.write(writer, obj.first);
        Index.serializer.write(writer, obj.second);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
