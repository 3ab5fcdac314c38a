/*
 * Holds a width and height pair as a copyable value with field-based equality, hashing and a "WxH"
 * text form. The static block builds two serializers when the class loads. One writes each field
 * as an int and the other as a short. Both use width-then-height order, and a reader must use the
 * same order and format the writer used.
 */
package app.geometry;

import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.lifecycle.Provider;
import app.loader.Serializer;

public final
class Dimension implements Provider {
    static {
        // Int format: width then height, with the full int range kept on a round trip.
        new Serializer() {
            public
            Object readObject(final LookaheadReader reader, final int version) {
                Dimension o;

                o = new Dimension();
                o.width = reader.readInt();
                o.height = reader.readInt();

                return o;
            }
            public
            void writeObject(final ControlWriter writer, final Object value) {
                Dimension o = (Dimension) value;
                writer.writeInt(o.width);
                writer.writeInt(o.height);
            }
            public
            int version() { return 1; }
        };
        // Short format: same field order, but the cast on write narrows each value, so only values
        // in -32768..32767 survive a round trip, e.g. 40000 is written as -25536.
        new Serializer() {
            public
            Object readObject(final LookaheadReader reader, final int version) {
                Dimension o;

                o = new Dimension();
                o.width = reader.readShort();
                o.height = reader.readShort();

                return o;
            }
            public
            void writeObject(final ControlWriter writer, final Object value) {
                Dimension o = (Dimension) value;
                writer.writeShort((short) o.width);
                writer.writeShort((short) o.height);
            }
            public
            int version() { return 1; }
        };
    }

    public int width, height;

    public
    Object get() {
        // Returns an independent copy, so changing the clone's fields leaves this instance
        // unchanged.
        final int width = this.width, height = this.height;
        final Dimension clone = new Dimension();
        clone.width = width;
        clone.height = height;
        return clone;
    }
    public
    boolean equals(final Object o) {
        return o != null && o instanceof Dimension &&
               ((Dimension) o).width  == width &&
               ((Dimension) o).height == height;
    }
    /**
     * Hashes the same two fields that equals compares, so equal dimensions always hash alike.
     */
    public int  hashCode() { return ArrayUtil.hash(width, height); }
    public String toString() {
        // Integer.toString makes the left operand a String so the + chain joins text, e.g. width
        // 640 and height 480 give "640x480".
        return Integer.toString(width) + "x" + height;
    }
}
