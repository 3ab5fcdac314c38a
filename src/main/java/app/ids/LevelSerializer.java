/*
 * Writes a Level as its int value and reads it back through Level.of.
 */
package app.ids;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class LevelSerializer extends Serializer {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Serializer                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final void writeObject(ControlWriter out, Object obj) {
      Level item = (Level) obj;
      // Writes the raw value as is, including negative values and values outside the cache.
      out.writeInt(item.value);
   }

   @Override
   public final Object readObject(LookaheadReader in, int entityVersion) {
      int value = in.readInt();
      // Values 0 to 10 come back as the shared cached instances; other values get new objects.
      return Level.of(value);
   }

   @Override
   public final int version() {
      // readObject ignores entityVersion.
      return 1;
   }
}
