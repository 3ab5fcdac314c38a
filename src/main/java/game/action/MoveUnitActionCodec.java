/*
 * Serializer for MoveUnitAction. It writes unitId, targetId and destinationId in that order
 * through the shared Index serializer and reads them back the same way, under version 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class MoveUnitActionCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int length) {
      MoveUnitAction action = new MoveUnitAction();
      Serializer serializer = Index.serializer;
      action.unitId = (Index)serializer.read(reader);
      action.targetId = (Index)serializer.read(reader);
      // The three indices have no labels in the stream, so their positions alone tell them apart.
      // Reordering them on one side only would swap the old piece, the new type and the new id.
      action.destinationId = (Index)serializer.read(reader);
      return action;
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      MoveUnitAction action = (MoveUnitAction)value;
      Serializer serializer = Index.serializer;
      serializer.write(writer, action.unitId);
      serializer.write(writer, action.targetId);
      serializer.write(writer, action.destinationId);
   }

   @Override
   public final int version() {
      return 1;
   }
}
