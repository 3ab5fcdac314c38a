/*
 * Links an optional Pair of ImageRef and UserId, which serves as the entry's id, with an optional
 * Session held in tint. readObject expects a presence flag and block for the pair, then a flag and
 * block holding the session's millisecond long. writeObject hands the pair to Pair.SERIALIZER and
 * writes the session as flag and block.
 */
package app.avatar2;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.time.Session;
import series.PairSeries;

public final class TintedEntry implements Identified {
   public static final Serializer SERIALIZER = new Serializer() {
      @Override
      public int version() {
         return 1;
      }

      @Override
      public Object readObject(LookaheadReader reader, int version) {
         Pair pair = null;
         if (reader.readBoolean()) {
            reader.beginBlock(1);
            ImageRef image = (ImageRef)ImageRef.SERIALIZER.read(reader);
            UserId user = (UserId)UserId.SERIALIZER.read(reader);
            pair = new Pair(image, user);
            reader.endBlock();
         }

         TintedEntry entry = new TintedEntry(pair);
         if (reader.readBoolean()) {
            reader.beginBlock(1);
            // The session is rebuilt from the single long that writeObject takes from tint.millis.
            entry.tint = new Session(reader.readLong());
            reader.endBlock();
         }

         return entry;
      }

      @Override
      public void writeObject(ControlWriter writer, Object value) throws IoException {
         TintedEntry entry = (TintedEntry)value;
         Pair.SERIALIZER.write(writer, (Object)entry.data);
         if (entry.tint != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeLong(entry.tint.millis);
            writer.writeEnd();
         } else {
            writer.writeBoolean(false);
         }

      }
   };
   public final Pair data;
   public Session tint;

   public TintedEntry(final Pair data) {
      this.data = data;
   }

   @Override
   public Wrapper.Holder id() {
      return this.data;
   }

   /**
    * Holds an OrderedPair with the image reference first and the user id second, the order
    * PairSerializer writes and reads.
    */
   public static final class Pair extends PairSeries<ImageRef, UserId> {
      public static final PairSerializer SERIALIZER = new PairSerializer();

      public Pair(ImageRef image, UserId user) {
         super(new app.ids.Pair.OrderedPair<>(image, user));
      }
   }
}
