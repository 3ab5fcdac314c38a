/*
 * Writes a KickAlter's target as a presence flag plus a one-entry TimeUuid block, and reads it
 * back through UserId.SERIALIZER.
 */
package alter;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;

public final class KickAlterCodec extends Serializer {
  @Override
  public final void writeObject(ControlWriter data, Object object) throws IoException {
    // Only the target is written here. The inherited player field is written afterwards by the
    // enclosing player serializer.
    Wrapper.Holder playerId = ((KickAlter) object).target;
    if (playerId != null) {
      data.writeBoolean(true);
      data.beginBlock(1);
      TimeUuid.serializer.write(data, (TimeUuid) playerId.item);
      data.writeEnd();
    } else {
      data.writeBoolean(false);
    }
  }

  @Override
  public final Object readObject(LookaheadReader data, int version) {
    // The returned alter has no player yet; the enclosing serializer fills it in after this read.
    KickAlter subject = new KickAlter();
    subject.target = (UserId) UserId.SERIALIZER.read(data);
    return subject;
  }

  @Override
  public final int version() {
    return 1;
  }
}
