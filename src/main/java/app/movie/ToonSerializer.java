/*
 * Writes a Toon as its clip followed by its comic page, each through that part's own serializer,
 * and reads them back in the same order into a new Toon. The read order must stay in step with
 * writeObject, because both parts are read one after another from the same reader.
 */
package app.movie;

import app.balloon.ComicPage;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class ToonSerializer extends Serializer {
    public ToonSerializer() {
    }

    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        Toon toon = new Toon();
        toon.movie = (Clip)Clip.serializer.read(reader);
        toon.drawing = (ComicPage)ComicPage.SERIALIZER.read(reader);
        return toon;
    }

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
        Toon toon = (Toon)obj;
        Clip.serializer.write(controlWriter, toon.movie);
        ComicPage.SERIALIZER.write(controlWriter, toon.drawing);
    }
}
