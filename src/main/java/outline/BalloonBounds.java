package outline;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.geometry.Dimension;
import app.geometry.Point;
import app.loader.Serializer;

/**
 * Where a balloon sits on its page: the top-left corner, the size and the centre its tails aim
 * from (null until first computed from the corner and size).
 */
public final class BalloonBounds {
    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public Object readObject(final LookaheadReader in, final int version) {
            final BalloonBounds bounds = new BalloonBounds();
            bounds.origin = (Point) Point.SERIALIZER.read(in);
            bounds.size = new Dimension();
            bounds.size.width = in.readInt();
            bounds.size.height = in.readInt();
            bounds.center = (Point) Point.SERIALIZER.read(in);
            return bounds;
        }

        @Override
        public void writeObject(final ControlWriter out, final Object value) throws IoException {
            final BalloonBounds bounds = (BalloonBounds) value;
            Point.SERIALIZER.write(out, bounds.origin);
            out.writeInt(bounds.size.width);
            out.writeInt(bounds.size.height);
            Point.SERIALIZER.write(out, bounds.center);
        }

        @Override
        public int version() {
            return 1;
        }
    };

    public Point origin;
    public Dimension size;
    public Point center;
}
