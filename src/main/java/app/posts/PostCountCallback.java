/*
 * Reads a response that starts with a success flag. On success one long follows and is passed to
 * onSuccess; otherwise a serialized exception follows and is passed to onFailure. Failures outside
 * the response body are forwarded to onFailure unchanged.
 */
package app.posts;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class PostCountCallback implements Request.ResponseListener {
  public final Callback callback;

  @Override public void onResponse(LookaheadReader reader) {
    boolean successful = reader.readBoolean();
    Callback cb = callback;
    if (successful) {
      cb.onSuccess(reader.readLong());
    } else {
      cb.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public PostCountCallback(Callback callback) {
    this.callback = callback;
  }

  @Override public void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
