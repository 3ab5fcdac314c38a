/*
 * Serializer for RandomStrike. It writes the three indices through the shared Index serializer,
 * then the location through Coordinate.SERIALIZER, and reads them back in the same order, under
 * version 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import grid.Coordinate;

public final class RandomStrikeCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int length) {
      RandomStrike action = new RandomStrike();
      Serializer serializer = Index.serializer;
      action.sourceId = (Index)serializer.read(reader);
      action.targetId = (Index)serializer.read(reader);
      action.originId = (Index)serializer.read(reader);
      // The coordinate is read after the three indices, in the same order writeObject uses.
      action.location = (Coordinate)Coordinate.SERIALIZER.read(reader);
      return action;
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      RandomStrike action = (RandomStrike)value;
      Serializer serializer = Index.serializer;
      serializer.write(writer, action.sourceId);
      serializer.write(writer, action.targetId);
      serializer.write(writer, action.originId);
      Coordinate.SERIALIZER.write(writer, action.location);
   }

   @Override
   public final int version() {
      return 1;
   }
}
