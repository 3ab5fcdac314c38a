/*
 * Serializes one RouteTable.Route: the start level through Level.serializer, the end user id, then
 * an optional range pair. The range is framed as a boolean presence flag and, when present, a
 * block holding two ints taken from the pair's Thousandths values. Reading follows the same layout
 * but decodes the end id itself from a flag, a block and a TimeUuid.
 */
package app.store3;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.format.Thousandths;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.session4.RangePair;

public final class RouteCodec extends Serializer {
    @Override public int version() { return 1; }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        RouteTable.Route route = (RouteTable.Route) value;
        Level.serializer.write(out, route.start);
        UserId.SERIALIZER.write(out, route.end);
        // A null range writes only false; otherwise the two ints sit inside a block that writeEnd
        // closes.
        if (route.range != null) {
            out.writeBoolean(true);
            out.beginBlock(1);
            out.writeInt(route.range.first.value);
            out.writeInt(route.range.second.value);
            out.writeEnd();
        } else {
            out.writeBoolean(false);
        }
    }

    @Override public Object readObject(LookaheadReader in, int schema) {
        RouteTable.Route route;
        Level start = (Level) Level.serializer.read(in);
        UserId end = null;
        // A false flag leaves end null, and the Route is still built with it.
        if (in.readBoolean()) {
            in.beginBlock(1);
            end = new UserId((TimeUuid) TimeUuid.serializer.read(in));
            in.endBlock();
        }
        route = new RouteTable.Route(start, end);
        RangePair range = null;
        if (in.readBoolean()) {
            in.beginBlock(1);
            range = new RangePair();
            // Each int is wrapped back in Thousandths; stored values 1500 and 250 become first and
            // second with those values.
            range.first = new Thousandths(in.readInt());
            range.second = new Thousandths(in.readInt());
            in.endBlock();
        }
        // Set after construction because the constructor always starts range as null.
        route.range = range;
        return route;
    }
}
