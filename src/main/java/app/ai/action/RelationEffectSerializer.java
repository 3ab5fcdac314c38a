/*
 * Writes and reads a RelationEffect as two indexes followed by the checkMode boolean. Reading and
 * writing keep the same order.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class RelationEffectSerializer extends Serializer {

    @Override
    public void writeObject(final ControlWriter w, final Object value) throws IoException {
        final RelationEffect self = (RelationEffect) value;
        final Serializer indexSerializer = Index.serializer;

        indexSerializer.write(w, self.keyRef);
        indexSerializer.write(w, self.empireRef);
        // The boolean comes last, after both indexes.
        w.writeBoolean(self.checkMode);
    }

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader r, final int version) {
        final RelationEffect self = new RelationEffect();
        final Serializer indexSerializer = Index.serializer;

        self.keyRef = (Index) indexSerializer.read(r);
        self.empireRef = (Index) indexSerializer.read(r);
        // The effect comes back with value 0L from the no-argument constructor.
        self.checkMode = r.readBoolean();

        return self;
    }
}
