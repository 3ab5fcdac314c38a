/*
 * Writes an Index as its int value and reads it back through Index.of.
 */
package app.ids;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class IndexSerializer extends Serializer<Index> {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Serializer                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final void writeObject(ControlWriter out, Index obj) {
      Index item = obj;
      out.writeInt(item.getValue());
   }

   @Override
   public final Index readObject(LookaheadReader in, int entityVersion) {
      int uid = in.readInt();
      // Reading through of means values 0 to 255 come back as the shared cached instances, while
      // other values get new objects equal to the ones written.
      return Index.of(uid);
   }

   @Override
   public final int version() {
      // readObject ignores entityVersion.
      return 1;
   }
}
