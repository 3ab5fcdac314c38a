/*
 * Serializes SetFlagOp as the target index followed by the visible flag, and reads them back in
 * that order. version() reports 1, and readObject ignores the version argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SetFlagOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        SetFlagOp v = new SetFlagOp();
        v.target = Index.serializer.read(src);
        v.visible = src.readBoolean();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        SetFlagOp v = (SetFlagOp) value;
        Index.serializer.write(dst, v.target);
        dst.writeBoolean(v.visible);
    }

    @Override
    public int version() {
        return 1;
    }

}
