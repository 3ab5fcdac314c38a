/*
 * Holds a list of routes, each running from a start level to an end user id with an optional range
 * pair; the table and Route keep their codecs in static fields.
 */
package app.store3;

import account.UserId;
import app.ids.Level;
import app.store2.ObjectList;
import app.session4.RangePair;

public final class RouteTable {
    public static final class Route {
        public final Level start;
        public final UserId end;
        public RangePair range;

        public Route(Level start, UserId end) {
            this.start = start;
            this.end = end;
            // Range starts absent; RouteCodec fills it in after construction when the stream
            // carries one.
            this.range = null;
        }

        public static final RouteCodec codec = new RouteCodec();
    }

    public ObjectList<Route> routes;

    public static final RouteTableCodec codec = new RouteTableCodec();
}
