package app.ids;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class RegionSerializer extends Serializer {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Serializer                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final void write(ControlWriter out, Object obj) throws IoException {
      Wrapper.Holder item = (Region) obj;
      // Only the wrapped uuid is written; read rebuilds the Region around it.
      TimeUuid.serializer.serialize(out, (TimeUuid) item.item);
   }

   @Override
   public final Object read(LookaheadReader in, int entityVersion) {
      TimeUuid timeUuid = (TimeUuid) TimeUuid.serializer.deserialize(in);
      return new Region(timeUuid);
   }

   @Override
   public final int size() {
      // Reported as a size of 1 slot, not a byte count.
      return 1;
   }
}
