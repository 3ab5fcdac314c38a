/*
 * Decodes a success flag and then a long for fetchVersion, delivering the long to the callback or,
 * on a false flag, the server's deserialized exception.
 */
package app.rpc.client;

import app.bytes.LookaheadReader;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;

public final class LongCallback implements Request.ResponseListener {

  public final Callback callback;

  public LongCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(LookaheadReader response) {

  boolean success = response.readBoolean();

    if (success) {
      long result = response.readLong();
      callback.onSuccess(result);
    } else {
      callback.onFailure((Exception) SerializableException.SERIALIZER.read(response));
    }
  }

  @Override
  public void onFailure(Exception error) {
    callback.onFailure(error);
  }
}
