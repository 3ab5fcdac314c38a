package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import geometry.Coordinate;

/**
 * Field order is source, target, origin id, then location; reads must match writes.
 */
public final class RandomStrikeCodec extends Serializer {
   @Override
   public final Object readBody(LookaheadReader reader, int length) {
      RandomStrike action = new RandomStrike();
      Serializer serializer = Index.serializer;
      action.sourceId = (Index)serializer.read(reader);
      action.targetId = (Index)serializer.read(reader);
      action.originId = (Index)serializer.read(reader);
      action.location = (Coordinate)Coordinate.codec.read(reader);
      return action;
   }

   @Override
   public final void writeBody(ControlWriter writer, Object value) throws IoException {
      RandomStrike action = (RandomStrike)value;
      Serializer serializer = Index.serializer;
      serializer.write(writer, action.sourceId);
      serializer.write(writer, action.targetId);
      serializer.write(writer, action.originId);
      Coordinate.codec.write(writer, action.location);
   }

   @Override
   public final int version() {
      // Changing the field layout needs a new version number.
      return 1;
   }
}
