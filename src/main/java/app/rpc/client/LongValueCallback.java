/*
 * Decodes the same success flag and long as LongCallback and is the listener fetchVersionWithKey
 * installs. A false flag yields the server's deserialized exception instead of a value.
 */
package app.rpc.client;

import app.bytes.LookaheadReader;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;

public final class LongValueCallback implements Request.ResponseListener {

  public final Callback callback;

  public LongValueCallback(Callback callback) {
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
