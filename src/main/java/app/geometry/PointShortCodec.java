/*
 * Alternate Point format that stores column then row as shorts. The casts on write keep only the
 * low 16 bits, so coordinates outside -32768..32767 do not round-trip. Point.codec holds an
 * instance.
 */
package app.geometry;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final
class PointShortCodec extends Serializer {
    public
    Object readObject(final LookaheadReader reader, final int version) {
        Point o;
        o = new Point();

        o.column = reader.readShort();
        o.row = reader.readShort();

        return o;
    }
    public
    void writeObject(final ControlWriter writer, final Object value) {
        Point o = (Point) value;
        writer.writeShort((short) o.column);
        writer.writeShort((short) o.row);
    }
    public
    int version() { return 1; }
}
