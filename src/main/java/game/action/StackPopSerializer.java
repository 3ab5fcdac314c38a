/*
 * Serializes a StackPopOp as its slot index alone; readObject builds a fresh op, reads the index
 * back and ignores serialVersion.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class StackPopSerializer extends Serializer {

    @Override
    public final Object readObject(LookaheadReader in, int serialVersion) {
        StackPopOp slot = new StackPopOp();
        slot.slot = Index.serializer.read(in);
        return slot;
    }

    @Override
    public final void writeObject(ControlWriter out, Object obj) throws IoException {
        // obj must be a StackPopOp, because the cast throws otherwise.
        StackPopOp slot = (StackPopOp) obj;
        Index.serializer.write(out, slot.slot);
    }

    @Override
    public final int version() {
        return 1;
    }

}
