/*
 * Serializes SelectOp as the source index, then the target index, then the enabled flag.
 * readObject restores them in the same order and ignores the version argument; version() reports
 * 1.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SelectOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        SelectOp v = new SelectOp();
        v.source = Index.serializer.read(src);
        v.target = Index.serializer.read(src);
        v.enabled = src.readBoolean();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        SelectOp v = (SelectOp) value;
        Index.serializer.write(dst, v.source);
        Index.serializer.write(dst, v.target);
        dst.writeBoolean(v.enabled);
    }

    @Override
    public int version() {
        return 1;
    }

}
