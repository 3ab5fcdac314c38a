/*
 * Turns a byte-array result into a bitmap for the wrapped callback. It decodes the bytes with
 * AbstractBitmap.decode, stores the bitmap in the shared holder and then calls onSuccess. Decode
 * errors and a null decode result reach the callback as failures.
 */
package app.image;

import app.error.ServerException;
import app.loader.Loader;
import app.render4.Callback;

public final class ImageLoadCallback extends Callback.MainThreadCallback<byte[]> {
   public final Loader.ValueHolder holder;
   public final Callback callback;

   public ImageLoadCallback(Callback callback, Loader.ValueHolder holder) {
      super();
      this.holder = holder;
      this.callback = callback;
   }

   @Override
   public final void dispatchFailure(Exception ex) {
      this.callback.onFailure(ex);
   }

   @Override
   public final void dispatchSuccess(byte[] data) {
      AbstractBitmap bitmap;
      try {
         bitmap = AbstractBitmap.decode(data, true);
      } catch (Exception ex) {
         this.dispatchFailure(ex);
         return;
      }

      Callback callback = this.callback;
      Exception ex;

      try {
         if(bitmap != null) {
            // The holder is filled before onSuccess runs, so the callback can read the stored
            // bitmap.
            this.holder.value = bitmap;
            callback.onSuccess(bitmap);
         } else {
            callback.onFailure(new ServerException("FileTypeNotRecognizedETC[i18n]: File type not recognized."));
         }
      } catch (Exception e) {
         ex = e;
         this.dispatchFailure(ex);
      }
   }
}
