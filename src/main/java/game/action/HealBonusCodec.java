/*
 * Serializer for HealBonus. It writes the unit index through the Index serializer, then the amount
 * as a plain int, and reads both back in that order, under version 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class HealBonusCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int length) {
      HealBonus action = new HealBonus();
      Serializer serializer = Index.serializer;
      action.unitId = (Index)serializer.read(reader);
      // The amount is a raw int after the index, in the same order writeObject uses.
      action.amount = reader.readInt();
      return action;
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      HealBonus action = (HealBonus)value;
      Serializer serializer = Index.serializer;
      serializer.write(writer, action.unitId);
      writer.writeInt(action.amount);
   }

   @Override
   public final int version() {
      return 1;
   }
}
