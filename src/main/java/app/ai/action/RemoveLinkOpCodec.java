/*
 * Serializes RemoveLinkOp as two indices, source then destination, and reads them back in the same
 * order. version() reports 1, and readObject ignores the version argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class RemoveLinkOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        RemoveLinkOp v = new RemoveLinkOp();
        v.source = Index.serializer.read(src);
        v.destination = Index.serializer.read(src);
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        RemoveLinkOp v = (RemoveLinkOp) value;
        Index.serializer.write(dst, v.source);
        Index.serializer.write(dst, v.destination);
    }

    @Override
    public int version() {
        return 1;
    }

}
