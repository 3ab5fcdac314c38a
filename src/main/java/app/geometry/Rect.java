/*
 * Holds a rectangle as four int edges with copying, field equality, a packed hash and
 * comma-separated text. The static block builds a serializer that writes left, top, right and
 * bottom as shorts and reads them back in that order. Edges outside the short range therefore lose
 * their high bits.
 */
package app.geometry;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.lifecycle.Provider;
import app.loader.Serializer;

public final
class Rect implements Provider {
    static {
        new Serializer() {
            public
            Object readObject(final LookaheadReader reader, final int version) {
                Rect o;

                o = new Rect();
                o.left = reader.readShort();
                o.top = reader.readShort();
                o.right = reader.readShort();
                o.bottom = reader.readShort();

                return o;
            }
            public
            void writeObject(final ControlWriter writer, final Object value) {
                Rect o = (Rect) value;
                writer.writeShort((short) o.left);
                writer.writeShort((short) o.top);
                writer.writeShort((short) o.right);
                writer.writeShort((short) o.bottom);
            }
            public
            int version() { return 1; }
        };
    }

    /**
     * Edges are stored as given; nothing here checks that left <= right or top <= bottom.
     */
    public int left, top, right, bottom;

    public
    Object get() {
        // Copies all four edges into a new Rect, so later changes to either object do not affect
        // the other.
        final int left = this.left, top = this.top,
                  right = this.right, bottom = this.bottom;
        final Rect clone = new Rect();
        clone.left = left;
        clone.top = top;
        clone.right = right;
        clone.bottom = bottom;
        return clone;
    }

    public
    boolean equals(final Object o) {
        return o != null && o instanceof Rect &&
               ((Rect) o).left   == left   &&
               ((Rect) o).top    == top    &&
               ((Rect) o).right  == right  &&
               ((Rect) o).bottom == bottom;
    }
    public int hashCode() {
        // Packs left/top and right/bottom into high and low 16-bit halves and XORs the pairs, e.g.
        // 1,2,3,4 gives 0x10002 ^ 0x30004 = 0x20006 (131078). A negative top or bottom
        // sign-extends across the high half.
        return (left << 16 | top) ^ (right << 16 | bottom);
    }
    public String toString() {
        return left + "," + top + "," + right + "," + bottom;
    }
}
