/*
 * Serializer for RenameUnit. It writes the unit index, then the new name as a string, and reads
 * them back in that order, under version 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class RenameUnitCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int length) {
      RenameUnit action = new RenameUnit();
      Serializer serializer = Index.serializer;
      action.unitId = (Index)serializer.read(reader);
      // The name is read after the index, matching writeObject; it is escaped only when the rule
      // runs.
      action.newName = reader.readString();
      return action;
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      RenameUnit action = (RenameUnit)value;
      Serializer serializer = Index.serializer;
      serializer.write(writer, action.unitId);
      writer.writeString(action.newName);
   }

   @Override
   public final int version() {
      return 1;
   }
}
