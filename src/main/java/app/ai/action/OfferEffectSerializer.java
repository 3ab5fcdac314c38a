/*
 * Writes and reads the source and target indexes of an OfferEffect, in that order.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class OfferEffectSerializer extends Serializer {

    @Override
    public void writeObject(final ControlWriter w, final Object value) throws IoException {
        final OfferEffect self = (OfferEffect) value;
        final Serializer indexSerializer = Index.serializer;

        // The source comes first; readObject depends on this order.
        indexSerializer.write(w, self.sourceRef);
        indexSerializer.write(w, self.targetRef);
    }

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader r, final int version) {
        final OfferEffect self = new OfferEffect();
        final Serializer indexSerializer = Index.serializer;

        // The effect comes back with value 0L from the no-argument constructor.
        self.sourceRef = (Index) indexSerializer.read(r);
        self.targetRef = (Index) indexSerializer.read(r);

        return self;
    }
}
