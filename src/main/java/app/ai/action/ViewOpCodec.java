/*
 * Serializes ViewOp as two ints (row, column), then the target and owner indices, then the text
 * string. The order is purely positional, so readObject and writeObject must change together.
 * readObject ignores the version argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class ViewOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        ViewOp v = new ViewOp();
        v.row = src.readInt();
        v.column = src.readInt();
        v.target = Index.serializer.read(src);
        v.owner = Index.serializer.read(src);
        v.text = src.readString();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        ViewOp v = (ViewOp) value;
        dst.writeInt(v.row);
        dst.writeInt(v.column);
        Index.serializer.write(dst, v.target);
        Index.serializer.write(dst, v.owner);
        dst.writeString(v.text);
    }

    @Override
    public int version() {
        return 1;
    }

}
