/*
 * Writes a SeatKickAlter's target as a presence flag plus a one-entry TimeUuid block, and reads it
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

public final class SeatKickCodec extends Serializer {
  @Override
  public final void writeObject(ControlWriter data, Object object) throws IoException {
    // Only the target is encoded here. The player field is written afterwards by the enclosing
    // seat serializer.
    Wrapper.Holder playerId = ((SeatKickAlter) object).target;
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
    SeatKickAlter subject = new SeatKickAlter();
    subject.target = (UserId) UserId.SERIALIZER.read(data);
    return subject;
  }

  @Override
  public final int version() {
    return 1;
  }
}
