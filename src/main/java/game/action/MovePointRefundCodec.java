/*
 * Serializer for MovePointRefund. It carries only the unit index, written and read through the
 * Index serializer, under version 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class MovePointRefundCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int length) {
      MovePointRefund action = new MovePointRefund();
      // Only the index is stored; everything else is looked up from the world when the rule runs.
      action.unitId = Index.serializer.read(reader);
      return action;
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      MovePointRefund action = (MovePointRefund)value;
      Index.serializer.write(writer, action.unitId);
   }

   @Override
   public final int version() {
      return 1;
   }
}
