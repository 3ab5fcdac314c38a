/*
 * Decodes a success flag, a long count and that many PictImage values, and passes the array to the
 * fan-out callback. SessionOpener uses this to answer a whole batch of queued reads with one
 * reply.
 */
package app.rpc.client;

import app.movie.PictImage;
import app.bytes.LookaheadReader;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;

public final class ResultArrayCallback implements Request.ResponseListener {

  public final Callback callback;

  public ResultArrayCallback(ListenerFanoutCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(LookaheadReader response) {

  boolean success = response.readBoolean();

    if (success) {
      long count = response.readLong();

      // The long count is narrowed to int for the array size. Images keep the server's order,
      // which the fan-out pairs index by index with its readers.
      PictImage[] results = new PictImage[(int)count];
      for (int i = 0; i < count; i++) {
        results[i] = (PictImage) PictImage.SERIALIZER.read(response);
      }

      callback.onSuccess(results);
    } else {
      callback.onFailure((Exception) SerializableException.SERIALIZER.read(response));
    }
  }

  @Override
  public void onFailure(Exception error) {
    callback.onFailure(error);
  }
}
