/*
 * Serializes ProxyPict as nothing: writing emits no data for the proxy and reading always returns
 * the shared ProxyPict.EMPTY, so no handle, fallback or loaded picture survives the round trip.
 */
package app.movie;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ProxyPictSerializer extends Serializer {
    public ProxyPictSerializer() {
    }

    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        return ProxyPict.EMPTY;
    }

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final void writeObject(ControlWriter controlWriter, Object obj) {
        ProxyPict proxyPict = (ProxyPict)obj;
    }
}
