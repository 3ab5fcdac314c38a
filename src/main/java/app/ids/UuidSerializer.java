/*
 * Stores a TimeUuid as its two raw longs, most significant first, and reads them back; the ver
 * argument is ignored.
 */
package app.ids;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class UuidSerializer extends Serializer {
  @Override
  public final void writeObject(final ControlWriter writer, final Object value) {
    final TimeUuid suid = (TimeUuid)value;
    writer.writeLong(suid.mostSigBits);
    writer.writeLong(suid.leastSigBits);
  }

  @Override
  public final Object readObject(final LookaheadReader buffer, final int ver) {
    // Java evaluates arguments left to right, so the first long read becomes mostSigBits.
    return new TimeUuid(buffer.readLong(), buffer.readLong());
  }

  @Override
  public final int version() {
    return 1;
  }
}
