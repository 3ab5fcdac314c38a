/*
 * Encodes a StencilFuncOp as the destination index, the source index, then the amount as an int.
 * readObject reads them back in that same order, so both methods must change together, and
 * serialVersion is not consulted.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class StencilFuncSerializer extends Serializer {

    @Override
    public final Object readObject(LookaheadReader in, int serialVersion) {
        StencilFuncOp dest = new StencilFuncOp();
        dest.destSlot = Index.serializer.read(in);
        dest.sourceSlot = Index.serializer.read(in);
        dest.amount = in.readInt();
        return dest;
    }

    @Override
    public final void writeObject(ControlWriter out, Object obj) throws IoException {
        StencilFuncOp dest = (StencilFuncOp) obj;
        Index.serializer.write(out, dest.destSlot);
        Index.serializer.write(out, dest.sourceSlot);
        out.writeInt(dest.amount);
    }

    @Override
    public final int version() {
        return 1;
    }

}
