/*
 * Serializes ForwardOp as the delegate rule followed by the index. A version 1 stream carries no
 * index, so readObject leaves index at 0 for it. writeObject always emits writeLimit(2) before the
 * index int.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import protocol.Rule;

public final class ForwardOpCodec extends Serializer {

    @Override
    public Object readObject(LookaheadReader src, int version) {
        ForwardOp op = new ForwardOp();
        op.delegate = (Rule) Rule.SERIALIZER.read(src);
        if (version >= 2) {
            op.index = src.readInt();
        }
        return op;
    }

    @Override
    public void writeObject(ControlWriter dst, Object value) throws IoException {
        ForwardOp op = (ForwardOp) value;
        Rule.SERIALIZER.write(dst, op.delegate);
        dst.writeLimit(2);
        dst.writeInt(op.index);
    }

    @Override
    public int version() {
        return 2;
    }

}
