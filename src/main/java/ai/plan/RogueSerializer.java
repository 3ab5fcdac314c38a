/*
 * Saves and restores a RogueStep by writing and reading only its target coordinate, using the
 * coordinate serializer. The version argument is ignored when reading.
 */
package ai.plan;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.error.IoException;
import app.loader.Serializer;
import grid.Coordinate;

public final class RogueSerializer extends Serializer {

@Override
public final Object readObject(final LookaheadReader src, final int version) {
  // A fresh step is built. Its pieces are not restored here.
  final RogueStep instance = new RogueStep();
  instance.target = (Coordinate) Coordinate.SERIALIZER.read(src);
  return instance;
}

@Override
public final void writeObject(final ControlWriter dest, final Object src) throws IoException {
  final RogueStep instance = (RogueStep) src;
  Coordinate.SERIALIZER.write(dest, instance.target);
}

@Override
public final int version() {
  return 1;
}

}
