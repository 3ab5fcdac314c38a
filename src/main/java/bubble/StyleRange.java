/*
 * Holds two points and, in its static block, defines a serializer that writes and reads them
 * through Point.SERIALIZER.
 */
package bubble;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.geometry.Point;
import app.loader.Serializer;

/** A pair of points. */
public final class StyleRange {

  public Point first;
  public Point second;

  static {
    // The serializer is constructed but not kept.
    new Serializer() {
      @Override public final Object readObject(
          LookaheadReader in,
          int version) {
        // A fresh StyleRange is built for each read and its fields are set directly.
        StyleRange band = new StyleRange();
        Serializer serializer = Point.SERIALIZER;
        // Reads must follow the write order below, first then second, or the two points swap.
        band.first = (Point) serializer.read(in);
        band.second = (Point) serializer.read(in);
        return band;
      }

      @Override public final void writeObject(
          ControlWriter out,
          Object value) throws IoException {
        StyleRange band = (StyleRange) value;
        Serializer serializer = Point.SERIALIZER;
        serializer.write(out, band.first);
        serializer.write(out, band.second);
      }

      @Override public final int version() {
        return 1;
      }
    };
  }

}
