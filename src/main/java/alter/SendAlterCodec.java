/*
 * SendAlter has no fields of its own, so its body is empty on the wire and decoding creates a new
 * instance. The player id is read afterwards by the enclosing player serializer.
 */
package alter;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SendAlterCodec extends Serializer {
  @Override
  public final void writeObject(ControlWriter data, Object object) {}

  @Override
  public final Object readObject(LookaheadReader data, int version) {
    return new SendAlter();
  }

  @Override
  public final int version() {
    return 1;
  }
}
