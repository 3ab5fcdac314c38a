/*
 * Turns an upload response into a callback call: a true flag means success with no payload, and a
 * false flag is followed by a serialized exception passed to onFailure. Transport failures go
 * straight to onFailure.
 */
package app.upload;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.VoidCallback;

public final class UploadResponseHandler implements Request.ResponseListener {
  public final VoidCallback callback;

  @Override public final void onResponse(LookaheadReader reader) {
    if (reader.readBoolean()) {
      callback.onSuccess();
    } else {
      callback.onFailure((Exception)
          SerializableException.SERIALIZER.read(reader));
    }
  }

  public UploadResponseHandler(VoidCallback callback) {
    this.callback = callback;
  }

  @Override public final void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
