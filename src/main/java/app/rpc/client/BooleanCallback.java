/*
 * Decodes a reply made of a success flag and one boolean, which sendKey relies on. The boolean
 * goes to the callback, a false flag yields the server's deserialized exception, and transport
 * errors pass through unchanged.
 */
package app.rpc.client;

import app.bytes.LookaheadReader;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;

public final class BooleanCallback implements Request.ResponseListener {

  public final Callback callback;

  public BooleanCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(LookaheadReader response) {

  boolean success = response.readBoolean();

    if (success) {
      boolean result = response.readBoolean();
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
