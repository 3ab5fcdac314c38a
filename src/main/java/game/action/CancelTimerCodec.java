/*
 * Encodes a CancelTimer as its single target index and decodes it back into a fresh CancelTimer;
 * the format version is 1, and readObject ignores the version it is given.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class CancelTimerCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new CancelTimer();
        obj.target = Index.serializer.read(reader);
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (CancelTimer) value;
        Index.serializer.write(writer, obj.target);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
