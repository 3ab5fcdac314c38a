/*
 * Serializes ValidateOp as the target index followed by the enabled flag. readObject reads them
 * back in that order and ignores the version argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class ValidateOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        ValidateOp v = new ValidateOp();
        v.target = Index.serializer.read(src);
        v.enabled = src.readBoolean();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        ValidateOp v = (ValidateOp) value;
        Index.serializer.write(dst, v.target);
        dst.writeBoolean(v.enabled);
    }

    @Override
    public int version() {
        return 1;
    }

}
