/*
 * Stores an IdGenerator as a single int: its next unallocated counter value.
 */
package app.ids;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class IdGeneratorSerializer extends Serializer {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Serializer                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final Object readObject(LookaheadReader in, int entityVersion) {
      // Builds the generator directly rather than through create(), so the counter is exactly the
      // stored int.
      IdGenerator generator = new IdGenerator();
      generator.counter = in.readInt();
      return generator;
   }

   @Override
   public final void writeObject(ControlWriter out, Object obj) {
      IdGenerator item = (IdGenerator) obj;
      // peek() returns Index.of(counter) without advancing, so this writes counter itself, and
      // reading it back restores the same next id.
      out.writeInt(item.peek().getValue());
   }

   @Override
   public final int version() {
      // readObject ignores entityVersion.
      return 1;
   }
}
