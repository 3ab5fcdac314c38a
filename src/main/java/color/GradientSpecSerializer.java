/*
 * Reads and writes gradient fills at version 1; readObject must take the two ints in the same
 * order writeObject puts them, or the colours swap.
 */
package color;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Stores a GradientSpec as two ints: the start colour, then the end colour.
 */
public final class GradientSpecSerializer extends Serializer {

  @Override
  public final int version() { return 1; }

  @Override
  public final Object readObject(LookaheadReader src, int subLen) {
    final int startColor = src.readInt();
    final int endColor = src.readInt();
    return new GradientSpec(startColor, endColor); }

  @Override
  public final void writeObject(ControlWriter dst, Object value) {
    // The cast throws ClassCastException for any value that is not a GradientSpec.
    final GradientSpec spec = (GradientSpec) value;
    dst.writeInt(spec.startColor);
    dst.writeInt(spec.endColor); }
}
