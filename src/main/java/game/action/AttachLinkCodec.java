/*
 * Serializer for AttachLink. It writes unitId, then linkId, through the shared Index serializer
 * and reads them back in the same order into a new rule, under version 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class AttachLinkCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int length) {
      AttachLink action = new AttachLink();
      Serializer serializer = Index.serializer;
      // The field order here must mirror writeObject. The length argument is not used.
      action.unitId = (Index)serializer.read(reader);
      action.linkId = (Index)serializer.read(reader);
      return action;
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      AttachLink action = (AttachLink)value;
      Serializer serializer = Index.serializer;
      serializer.write(writer, action.unitId);
      serializer.write(writer, action.linkId);
   }

   @Override
   public final int version() {
      return 1;
   }
}
