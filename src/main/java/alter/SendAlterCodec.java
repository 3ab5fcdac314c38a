package alter;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SendAlterCodec extends Serializer {
  @Override
  public final void writeData(ControlWriter data, Object object) {}

  @Override
  public final Object readData(LookaheadReader data, int version) {
    return new SendAlter();
  }

  @Override
  public final int getVersion() {
    return 1;
  }
}
