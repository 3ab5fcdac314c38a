/*
 * Serializes LegacyOp as three indices (source, target, owner), then the two ints x and y, then
 * the flag. readObject and writeObject use this same order, and readObject ignores the version
 * argument.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class LegacyOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        LegacyOp v = new LegacyOp();
        v.source = Index.serializer.read(src);
        v.target = Index.serializer.read(src);
        v.owner = Index.serializer.read(src);
        // The format is purely positional. x and y follow the three indices, so reordering either
        // method alone would misread every later field.
        v.x = src.readInt();
        v.y = src.readInt();
        v.flag = src.readBoolean();
        return v;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        LegacyOp v = (LegacyOp) value;
        Index.serializer.write(dst, v.source);
        Index.serializer.write(dst, v.target);
        Index.serializer.write(dst, v.owner);
        dst.writeInt(v.x);
        dst.writeInt(v.y);
        dst.writeBoolean(v.flag);
    }

    @Override
    public int version() {
        return 1;
    }

}
