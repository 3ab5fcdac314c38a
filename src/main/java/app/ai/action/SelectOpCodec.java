package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

/**
 * Wire order: source, target, enabled.
 */
public final class SelectOpCodec extends Serializer {

    @Override
    public Object read(LookaheadReader src, int version) {
        SelectOp v = new SelectOp();
        v.source = (Index) Index.serializer.readValue(src);
        v.target = (Index) Index.serializer.readValue(src);
        v.enabled = src.readBoolean();
        return v;
    }

    @Override
    public void write(ControlWriter dst, Object value) throws IoException {
        SelectOp v = (SelectOp) value;
        Index.serializer.writeValue(dst, v.source);
        Index.serializer.writeValue(dst, v.target);
        dst.writeBoolean(v.enabled);
    }

    @Override
    public int version() {
        return 1;
    }

}
