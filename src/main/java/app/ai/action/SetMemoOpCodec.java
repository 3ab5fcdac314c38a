/*
 * Serializes SetMemoOp with the memo bytes first and the target index second. readObject reads a
 * byte array and then the index, and ignores the version argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SetMemoOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        SetMemoOp v = new SetMemoOp();
        v.memo = src.readByteArray();
        v.target = Index.serializer.read(src);
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        SetMemoOp op = (SetMemoOp) value;
        dst.writeBytes(op.memo);
        Index.serializer.write(dst, op.target);
    }

    @Override
    public int version() {
        return 1;
    }

}
