/*
 * Holds three Region values and, when the class loads, builds an anonymous version-1 codec. That
 * codec writes and reads the regions in the fixed order first, second, third, each through the
 * Region codec.
 */
package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Region;
import app.loader.Serializer;

/// Three [Region] values.
public final class Route {
    // --- Fields ---

    public Region first;

    public Region second;

    public Region third;

    // A codec instance is created at class load but not kept.
    static {
        new Serializer() {
            @Override
            public int version() {
                return 1;
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) throws IoException {
                // The write order must match readObject, because the stream carries no field
                // names; swapping two of these calls would swap those regions when they are read
                // back.
                final Route route = (Route) value;
                // Element -- Region
                Region.serializer.write(writer, route.first);

                // Element -- Region
                Region.serializer.write(writer, route.second);

                // Element -- Region
                Region.serializer.write(writer, route.third);
            }

            @Override
            public Object readObject(LookaheadReader reader, int version) {
                // A fresh Route is filled one field at a time, in the same order the fields were
                // written.
                final Route deserializedRoute = new Route();

                deserializedRoute.first = (Region) Region.serializer.read(reader);

                deserializedRoute.second = (Region) Region.serializer.read(reader);

                deserializedRoute.third = (Region) Region.serializer.read(reader);
                return deserializedRoute;
            }
        };
    }
}
