/*
 * Writes and reads the single target index of a FlagEffect.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class FlagEffectSerializer extends Serializer {

    @Override
    public void writeObject(final ControlWriter w, final Object value) throws IoException {
        final FlagEffect self = (FlagEffect) value;

        Index.serializer.write(w, self.targetRef);
    }

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader r, final int version) {
        final FlagEffect self = new FlagEffect();

        // The effect comes back with value 0L from the no-argument constructor.
        self.targetRef = Index.serializer.read(r);

        return self;
    }
}
