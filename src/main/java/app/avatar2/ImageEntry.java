/*
 * Pairs an optional ImageRef, which serves as the entry's id, with Assembly metadata. The nested
 * serializer stores the ref as a presence flag followed by a block holding its TimeUuid, then
 * always writes the metadata.
 */
package app.avatar2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;

public final class ImageEntry implements Identified {
   public static final Serializer SERIALIZER = new Serializer() {
      @Override
      public int version() {
         return 1;
      }

      @Override
      public Object readObject(LookaheadReader reader, int version) {
         ImageRef ref = null;
         // With the flag false the entry is built with a null body, so id() returns null.
         if (reader.readBoolean()) {
            reader.beginBlock(1);
            TimeUuid uuid = (TimeUuid)TimeUuid.serializer.read(reader);
            ref = new ImageRef(uuid);
            reader.endBlock();
         }

         ImageEntry entry = new ImageEntry(ref);
         entry.metadata = (Assembly)Assembly.SERIALIZER.read(reader);
         return entry;
      }

      @Override
      public void writeObject(ControlWriter writer, Object value) throws IoException {
         ImageEntry entry = (ImageEntry)value;
         if (entry.body != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            // Requires the ref's item to be a TimeUuid.
            TimeUuid.serializer.write(writer, (TimeUuid)entry.body.item);
            writer.writeEnd();
         } else {
            writer.writeBoolean(false);
         }

         Assembly.SERIALIZER.write(writer, (Object)entry.metadata);
      }
   };
   public Assembly metadata;
   public final ImageRef body;

   public ImageEntry(final ImageRef body) {
      this.body = body;
   }

   @Override
   public Wrapper.Holder id() {
      return this.body;
   }
}
