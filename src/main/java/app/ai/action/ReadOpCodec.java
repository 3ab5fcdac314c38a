/*
 * Serializes ReadOp as the source, target and owner indices, followed by the text string.
 * readObject and writeObject must keep this order, and readObject does not consult the version
 * argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class ReadOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        ReadOp v = new ReadOp();
        v.source = Index.serializer.read(src);
        v.target = Index.serializer.read(src);
        v.owner = Index.serializer.read(src);
        v.text = src.readString();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        ReadOp v = (ReadOp) value;
        Index.serializer.write(dst, v.source);
        Index.serializer.write(dst, v.target);
        Index.serializer.write(dst, v.owner);
        dst.writeString(v.text);
    }

    @Override
    public int version() {
        return 1;
    }

}
