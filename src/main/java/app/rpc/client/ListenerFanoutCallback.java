/*
 * Spreads one batched image result across many byte-source readers. The i-th image goes to the
 * i-th reader, followed by completion, and a failure reaches every reader.
 */
package app.rpc.client;

import app.store2.ObjectList;
import app.movie.PictImage;
import app.error.IoException;
import app.render4.Callback;
import app.vfs.ByteSource;

public final class ListenerFanoutCallback extends Callback<PictImage[]> {

  public final ObjectList<ByteSource.ReadCallback> callbacks;

  public ListenerFanoutCallback(ObjectList<ByteSource.ReadCallback> callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onSuccess(final PictImage[] images) {

    for (int i = 0; i < callbacks.size; i++) {
      // A null image is replaced by PictImage.DEFAULT_BYTES. The loop runs over the callback list,
      // so the images array must be at least that long.
      callbacks.get(i).onChunk(images[i] != null? images[i].getBytes() : PictImage.DEFAULT_BYTES);
      callbacks.get(i).onComplete();
    }
  }

  @Override
  public void onFailure(Exception error) {
    // The error is wrapped once, so every reader gets the same IoException instance.
    IoException exception = IoException.wrap(error);

    for (int i = 0; i < callbacks.size; i++) {
      callbacks.get(i).onError(exception);
    }
  }
}
