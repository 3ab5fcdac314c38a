package color;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Stores a SepiaFilter, which has no body: nothing is written after the type byte.
 */
public final class SepiaCodec extends Serializer {

  @Override
  public final int version() { return 1; }

  @Override
  public final Object readObject(LookaheadReader src, int subLen) {
    return new SepiaFilter(); }

  @Override
  public final void writeObject(ControlWriter dst, Object filter) {
  }
}
