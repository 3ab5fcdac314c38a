package grid;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * A tile position on the hex map: column x and row y, odd columns sitting half a row lower.
 */
public final class Coordinate {
    /**
     * Writes x then y as ints.
     */
    public static final Serializer SERIALIZER = new Serializer() {
        public Object readObject(final LookaheadReader reader, final int version) {
            final int x = reader.readInt();
            final int y = reader.readInt();
            return new Coordinate(x, y);
        }

        public void writeObject(final ControlWriter writer, final Object o) {
            final Coordinate c = (Coordinate) o;
            writer.writeInt(c.x);
            writer.writeInt(c.y);
        }

        public int version() {
            return 1;
        }
    };

    public final short x;
    public final short y;

    private Coordinate(final int x, final int y) {
        this.x = (short) x;
        this.y = (short) y;
    }

    public static Coordinate at(final int x, final int y) {
        return new Coordinate(x, y);
    }

    /**
     * Number of steps between two tiles on the hex map, e.g. 1 for any two neighbours.
     */
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        // Column and row are turned into cube coordinates, where the distance is the largest of
        // the three differences.
        final int dq = x2 - x1;
        final int dr = (y2 - (x2 - (x2 & 1)) / 2) - (y1 - (x1 - (x1 & 1)) / 2);
        final int ds = -dq - dr;
        return Math.max(Math.abs(dq), Math.max(Math.abs(dr), Math.abs(ds)));
    }

    public int distanceTo(final Coordinate other) {
        return distance(this.x, this.y, other.x, other.y);
    }

    public int rangeTo(final int x, final int y) {
        return distance(this.x, this.y, x, y);
    }

    public boolean isAdjacentTo(final Coordinate other) {
        return distanceTo(other) == 1;
    }

    public boolean isAt(final int x, final int y) {
        return this.x == x && this.y == y;
    }

    public boolean isSame(final Coordinate other) {
        return other != null && this.x == other.x && this.y == other.y;
    }

    /**
     * The neighbour direction that points most nearly from this tile to the other one; DEG_000
     * for the same tile.
     */
    public Direction2 directionTo(final Coordinate other) {
        // Tile centres are 96 pixels apart across columns and 64 down rows, odd columns 32 lower.
        final double dx = (other.x - this.x) * 96.0;
        final double dy = (other.y - this.y) * 64.0 + ((other.x & 1) - (this.x & 1)) * 32.0;
        if (dx == 0 && dy == 0) {
            return Direction2.DEG_000;
        }
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0) {
            degrees += 360;
        }
        return Direction2.ALL[(int) Math.round(degrees / 60) % 6];
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Coordinate)) {
            return false;
        }
        final Coordinate c = (Coordinate) o;
        return this.x == c.x && this.y == c.y;
    }

    @Override
    public int hashCode() {
        return this.x * 31 + this.y;
    }

    @Override
    public String toString() {
        return this.x + "," + this.y;
    }
}
