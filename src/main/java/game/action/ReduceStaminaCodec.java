/*
 * Serializer for ReduceStamina. It carries only the unit index through the Index serializer, under
 * version 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class ReduceStaminaCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int bodyByteLength) {
      ReduceStamina action = new ReduceStamina();
      // The body length argument is not used; the index alone makes up the body.
      action.unitId = Index.serializer.read(reader);
      return action;
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      ReduceStamina action = (ReduceStamina)value;
      Index.serializer.write(writer, action.unitId);
   }

   @Override
   public final int version() {
      return 1;
   }
}
