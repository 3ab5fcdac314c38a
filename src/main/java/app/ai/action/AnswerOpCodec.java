/*
 * Serializes AnswerOp as the source index, then the target index, then the accepted flag.
 * readObject reads the fields back in that same order. It ignores the version argument, and
 * version() reports 1.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class AnswerOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        AnswerOp v = new AnswerOp();
        v.source = Index.serializer.read(src);
        v.target = Index.serializer.read(src);
        v.accepted = src.readBoolean();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        AnswerOp v = (AnswerOp) value;
        Index.serializer.write(dst, v.source);
        Index.serializer.write(dst, v.target);
        dst.writeBoolean(v.accepted);
    }

    @Override
    public int version() {
        return 1;
    }

}
