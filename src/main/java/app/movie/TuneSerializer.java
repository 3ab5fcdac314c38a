/*
 * Serializes a tune as its raw byte array and reads one back into a new `RetainedTune` with a
 * reference count of zero, which callers must acquire before requesting players.
 */
package app.movie;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class TuneSerializer extends Serializer {

    @Override
    public final void writeObject(ControlWriter control, Object obj) {
        control.writeBytes(((Tune) obj).getBytes());
    }

    @Override
    public final Object readObject(LookaheadReader control, int version) {
        return new Tune.RetainedTune(control.readByteArray());
    }

    @Override
    public final int version() {
        return 1;
    }
}
