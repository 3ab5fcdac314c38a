/*
 * Encodes an AnswerVerdict as the question index, then the answer index, then the accepted flag.
 * readObject must consume the fields in exactly the order writeObject writes them, or each later
 * value is read from the wrong position; the version argument is not consulted.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class AnswerVerdictCodec extends Serializer
{
    @Override
    public Object readObject(LookaheadReader reader, int version)
    {
        var obj = new AnswerVerdict();
        obj.question = Index.serializer.read(reader);
        obj.answer = Index.serializer.read(reader);
        obj.accepted = reader.readBoolean();
        return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException
    {
        var obj = (AnswerVerdict) value;
        Index.serializer.write(writer, obj.question);
        Index.serializer.write(writer, obj.answer);
        writer.writeBoolean(obj.accepted);
    }

    @Override
    public int version()
    {
        return 1;
    }
}
