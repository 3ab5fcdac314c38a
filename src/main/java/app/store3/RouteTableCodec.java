/*
 * Writes a RouteTable as an int route count followed by each Route through Route.codec, and reads
 * the same layout into a fresh list.
 */
package app.store3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class RouteTableCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        RouteTable t = (RouteTable) value;
        // routes must be set before writing, since its size is read directly.
        out.writeInt(t.routes.size);
        for (int i = 0; i < t.routes.size; ++i) {
            RouteTable.Route.codec.write(out, t.routes.get(i));
        }
    }

    @Override public Object readObject(LookaheadReader in, int schema) {
        RouteTable t = new RouteTable();
        int size = in.readInt();
        // A new RouteTable has no routes list, so one is created here; with a count of 0 it stays
        // empty but non-null.
        t.routes = new ObjectList<>(2, 0);
        for (int i = 0; i < size; ++i) {
            t.routes.add((RouteTable.Route) RouteTable.Route.codec.read(in));
        }
        return t;
    }
}
