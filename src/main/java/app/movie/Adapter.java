/*
 * Serializer for ProxyFilm: reading ignores the input and returns the shared placeholder, writing
 * casts the object and emits nothing, and the format version is 1.
 */
package app.movie;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class Adapter extends Serializer
{
    @Override
    public final Object readObject(final LookaheadReader lookaheadReader, final int n) {
        return ProxyFilm.placeholder;
    }

    @Override
    public final void writeObject(final ControlWriter controlOutputStream, final Object o) {
        final ProxyFilm proxyFilm = (ProxyFilm)o;
    }

    @Override
    public final int version() {
        return 1;
    }
}
