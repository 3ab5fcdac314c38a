package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

/**
 * Wire order: source, destination, enabled.
 */
public final class SetLinkOpCodec extends Serializer {

    @Override
    public Object read(LookaheadReader src, int version) {
        SetLinkOp v = new SetLinkOp();
        v.source = (Index) Index.serializer.readValue(src);
        v.destination = (Index) Index.serializer.readValue(src);
        v.enabled = src.readBoolean();
        return v;
    }

    @Override
    public void write(ControlWriter dst, Object value) throws IoException {
        SetLinkOp v = (SetLinkOp) value;
        Index.serializer.writeValue(dst, v.source);
        Index.serializer.writeValue(dst, v.destination);
        dst.writeBoolean(v.enabled);
    }

    @Override
    public int version() {
        return 1;
    }

}
