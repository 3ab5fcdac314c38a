/*
 * Represents a grid position as a mutable column/row pair with copy, equality and distance
 * helpers. Two serializers cover it: SERIALIZER writes column then row as ints, and codec (a
 * PointShortCodec) writes them as shorts. distanceTo takes the straight-line distance rounded down
 * through a private integer square root that picks its method by how large the squared distance
 * is.
 */
package app.geometry;

import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.lifecycle.Provider;
import app.loader.Serializer;
import app.math.MathUtil;
import app.util.CommonUtils;

public final class Point implements Provider {
    public static final Serializer SERIALIZER;
    public static final PointShortCodec codec;

    static {
        SERIALIZER = new Serializer() {
            public
            Object readObject(final LookaheadReader reader, final int version) {
                Point o;
                o = new Point();

                // Field order must match writeObject: column first, then row.
                o.column = reader.readInt();
                o.row = reader.readInt();

                return o;
            }
            public
            void writeObject(final ControlWriter writer, final Object value) {
                Point o = (Point) value;
                writer.writeInt(o.column);
                writer.writeInt(o.row);
            }
            public
            int version() { return 1; }
        };
        codec = new PointShortCodec();
    }

    public int column, row;

    /**
     * Factory that get also uses; the fields stay public, so callers may still change the result.
     */
    public static
    Point create(final int column, final int row) {
        Point p;
        p = new Point();
        p.column = column;
        p.row = row;
        return p;
    }
    public
    int distanceTo(final Point p) {
        // Each difference is widened to long before squaring, so the products and their sum are
        // computed in 64 bits before the root is taken.
        return (int) isqrt(
            (long) (column - p.column) * (long) (column - p.column) +
            (long) (row - p.row) * (long) (row - p.row));
    }
    public
    int distanceSquareTo(final Point p) {
        // Squared distance with all arithmetic in int, e.g. (0,0) to (3,4) gives 9 + 16 = 25.
        return (column - p.column) * (column - p.column) + (row - p.row) * (row - p.row);
    }
    public
    void set(final Point p) {
        column = p.column;
        row = p.row;
    }
    // Integer square root of n, rounded down
    private static
    long isqrt(long n) {
        long root;
        // Values that fit in an int go to MathUtil.sqrt.
        if (n <= 2147483647L) {
            root = MathUtil.sqrt((int) n);
        } else if (n >= 9223372030926249001L) {
            root = 3037000499L;
        } else if (n < 4611686018427387904L) {
            long bit;
            for (bit = 1152921504606846976L; bit > n; bit >>= 2) {}
            root = 0L;
            // Each round tries adding bit to root; when trial fits, it is taken from the remainder
            // and root gains twice bit before the halving, leaving the floor root once bit reaches
            // zero.
            for (; bit != 0L; bit >>= 2) {
                final long trial = root + bit;
                if (n >= trial) {
                    n -= trial;
                    root += bit << 1;
                }
                root >>= 1;
            }
        } else {
            // From 2^62 up, Newton's method starts at (n + 1) / 2, since the shift binds looser
            // than the addition, and stops once two estimates differ by at most one.
            root = n + 1L >> 1;
            long next;
            for (long previous = 1L; MathUtil.abs(root - previous) > 1L; previous = root, root = next) {
                next = n / root + root >> 1;
            }
            // Newton can stop above the floor, so root steps down until root * root no longer
            // exceeds n.
            for (; root * root > n; root -= 1L) {}
        }
        return root;
    }
    public
    boolean equals(final Object o) {
        return o != null && o instanceof Point && ((Point) o).column == column
                                               && ((Point) o).row    == row;
    }
    public
    int hashCode() { return ArrayUtil.hash(column, row); }
    public
    String toString() {
        // Builds "(" then the column and ", ", and passes the row and closing ")" to
        // CommonUtils.appendIntAndString.
        return CommonUtils.appendIntAndString(new StringBuilder("(").append(column)
                .append(", "), row, ")");
    }
    /**
     * Returns a fresh copy through create.
     */
    public
    Object get() { return create(column, row); }
}
