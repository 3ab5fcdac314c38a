package app.ids;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class IndexSerializer extends Serializer {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Serializer                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final void write(ControlWriter out, Object obj) {
      Index item = (Index) obj;
      // Only the int value is written; read returns a cached instance for 0 to 255.
      out.writeInt(item.getValue());
   }

   @Override
   public final Object read(LookaheadReader in, int entityVersion) {
      int uid = in.readInt();
      return Index.of(uid);
   }

   @Override
   public final int size() {
      // Reported as a size of 1 slot, not a byte count.
      return 1;
   }
}
