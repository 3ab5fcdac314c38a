/*
 * Serializes SelectCheckOp as its single target index. version() reports 1, and readObject ignores
 * the version argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SelectCheckOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        SelectCheckOp v = new SelectCheckOp();
        v.target = Index.serializer.read(src);
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        SelectCheckOp v = (SelectCheckOp) value;
        Index.serializer.write(dst, v.target);
    }

    @Override
    public int version() {
        return 1;
    }

}
