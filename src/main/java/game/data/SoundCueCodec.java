/*
 * Converts a SoundCue to and from a byte stream as its Index followed by its name string, and
 * declares format version 1; SoundCue.CODEC holds a shared instance.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SoundCueCodec extends Serializer {

    @Override
    public final Object readObject(LookaheadReader la_in, int version) {
        final SoundCue soundcue = new SoundCue();
        {
            // The index is read before the name because writeObject writes them in that order, so
            // changing only one side would misalign the stream.
            final Index id_soundcue = Index.serializer.read(la_in);
            soundcue.id = id_soundcue;
            soundcue.name = la_in.readString();
        }
        return soundcue;
    }

    @Override
    public final void writeObject(ControlWriter out_, Object data) throws IoException {
        final SoundCue soundcue = (SoundCue) data;
        {
            Index.serializer.write(out_, soundcue.id);
            out_.writeString(soundcue.name);
        }
    }

    @Override
    public final int version() {
        return 1;
    }
}
