/*
 * Persists a TradeTimestamp as its pair through CodeEnum.serializer, followed by the time as a
 * long, and reads them back in that order into an empty instance. Copying is not supported: copy
 * executes throw null, which raises a NullPointerException.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import geo.CodeEnum;
import app.loader.Serializer;

public final class TradeTimestampSerializer extends Serializer {
  
  @Override public Object copy(Object o) {
    throw null;
  }
  @Override public Object readObject(LookaheadReader reader, int version) {
    TradeTimestamp tt = new TradeTimestamp();
    tt.pair = (CodeEnum) CodeEnum.serializer.read(reader);
    tt.time = reader.readLong();
    return tt;
  }

  @Override public void writeObject(ControlWriter writer, Object o) throws IoException {
    TradeTimestamp tt = (TradeTimestamp) o;
    CodeEnum.serializer.write(writer, tt.pair);
    writer.writeLong(tt.time);
  }
  
  @Override public int version() {
    return 1;
  }
}
