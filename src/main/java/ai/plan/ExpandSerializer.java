/*
 * Saves and restores an ExpandStep by writing nothing but its target coordinate, and hands the
 * encoding to the coordinate serializer.
 */
package ai.plan;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.error.IoException;
import app.loader.Serializer;
import grid.Coordinate;

public final class ExpandSerializer extends Serializer {

@Override
public final Object readObject(final LookaheadReader src, final int version) {
  // The version argument is not read. A fresh step is built and only its target is filled in.
  final ExpandStep instance = new ExpandStep();
  instance.target = (Coordinate) Coordinate.SERIALIZER.read(src);
  return instance;
}

@Override
public final void writeObject(final ControlWriter dest, final Object src) throws IoException {
  final ExpandStep instance = (ExpandStep) src;
  Coordinate.SERIALIZER.write(dest, instance.target);
}

@Override
public final int version() {
  return 1;
}

}
