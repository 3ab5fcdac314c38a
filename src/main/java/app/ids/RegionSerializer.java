/*
 * Writes a Region as just its wrapped TimeUuid, leaving the bytes to TimeUuid.serializer, and
 * reads it back by wrapping the decoded uuid.
 */
package app.ids;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class RegionSerializer extends Serializer<Region> {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Serializer                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final void writeObject(ControlWriter out, Region obj) throws IoException {
      // The upcast gives access to the Holder item field, which is then cast to TimeUuid for the
      // uuid serializer.
      Wrapper.Holder item = obj;
      TimeUuid.serializer.write(out, (TimeUuid) item.item);
   }

   @Override
   public final Region readObject(LookaheadReader in, int entityVersion) {
      TimeUuid timeUuid = (TimeUuid) TimeUuid.serializer.read(in);
      // Each read builds a new Region, equal to the written one by its uuid but never the same
      // object, even for origin.
      return new Region(timeUuid);
   }

   @Override
   public final int version() {
      // readObject ignores entityVersion.
      return 1;
   }
}
