/*
 * Holds a balloon outline as a list of points. SERIALIZER stores it as a short count followed by
 * each point in list order, written with Point.SERIALIZER. readObject must read in exactly the
 * order that writeObject writes.
 */
package outline;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.geometry.Point;
import app.loader.Serializer;
import app.store2.ObjectList;

/**
 * A balloon outline given as its corner points, in drawing order.
 */
public final class Outline {
    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public Object readObject(final LookaheadReader in, final int version) {
            final Outline outline = new Outline();
            // The count is read as a signed short and used to size the list exactly before the
            // points are read.
            final int count = in.readShort();
            outline.points = new ObjectList<Point>(count);
            for (int i = 0; i < count; ++i) {
                outline.points.add((Point) Point.SERIALIZER.read(in));
            }
            return outline;
        }

        @Override
        public void writeObject(final ControlWriter out, final Object value) throws IoException {
            final Outline outline = (Outline) value;
            // The cast keeps only the low 16 bits of the list size.
            out.writeShort((short) outline.points.size);
            for (int i = 0; i < outline.points.size; ++i) {
                Point.SERIALIZER.write(out, outline.points.get(i));
            }
        }

        @Override
        public int version() {
            return 1;
        }
    };

    public ObjectList<Point> points = new ObjectList<Point>();
}
