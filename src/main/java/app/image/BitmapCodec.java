/*
 * Stores a bitmap as one compressed byte array. writeObject compresses the bitmap with
 * AbstractBitmap.compress and writes the bytes. readObject reads one byte array and decompresses
 * it, and it ignores the version argument.
 */
package app.image;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class BitmapCodec extends Serializer {
   @Override
   public final Object readObject(LookaheadReader reader, int version) {
      try {
         return AbstractBitmap.decompress(reader.readByteArray());
      } catch (Exception ex) {
         // readObject declares no checked exceptions, so the wrapped IoException goes out through
         // sneakyThrow, which never returns; the throw keyword only satisfies the compiler.
         throw sneakyThrow(new IoException(ex, "Error decompressing bitmap."));
      }
   }

   @Override
   public final void writeObject(ControlWriter writer, Object value) throws IoException {
      // A value that is not an AbstractBitmap fails here with ClassCastException, before the try
      // block, so that error is not wrapped in IoException.
      AbstractBitmap bitmap = (AbstractBitmap)value;

      try {
         writer.writeBytes(AbstractBitmap.compress(bitmap, null));
      } catch (Exception ex) {
         throw new IoException(ex, "Error compressing bitmap.");
      }
   }

   @Override
   public final int version() {
      return 1;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
