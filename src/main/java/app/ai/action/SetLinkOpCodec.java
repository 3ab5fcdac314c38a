/*
 * Serializes SetLinkOp as the source index, then the destination index, then the enabled flag.
 * readObject reads them in that order and does not look at the version argument; version() is
 * fixed at 1.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SetLinkOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        SetLinkOp v = new SetLinkOp();
        v.source = Index.serializer.read(src);
        v.destination = Index.serializer.read(src);
        v.enabled = src.readBoolean();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        SetLinkOp v = (SetLinkOp) value;
        Index.serializer.write(dst, v.source);
        Index.serializer.write(dst, v.destination);
        dst.writeBoolean(v.enabled);
    }

    @Override
    public int version() {
        return 1;
    }

}
