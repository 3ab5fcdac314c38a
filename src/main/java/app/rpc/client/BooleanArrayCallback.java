/*
 * Decodes a reply made of a success flag, an int count and that many booleans, and hands the boxed
 * array to the wrapped callback. A false flag instead yields the server's deserialized exception.
 */
package app.rpc.client;

import app.bytes.LookaheadReader;
import app.pipeline.FlagTask;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;

public final class BooleanArrayCallback implements Request.ResponseListener {

  public final Callback callback;

  public BooleanArrayCallback(FlagTask callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(LookaheadReader response) {

  boolean success = response.readBoolean();

    if (success) {
      int count = response.readInt();

      // A count of 0 gives an empty array, and a negative count makes the allocation throw
      // NegativeArraySizeException.
      Boolean[] results = new Boolean[(int)count];
      for (int i = 0; i < count; i++) {
        results[i] = response.readBoolean();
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
