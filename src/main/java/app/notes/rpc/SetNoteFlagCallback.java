/*
 * Adapts a set-flag reply to a VoidCallback. A true leading flag means success with no payload,
 * and false is followed by a serialized exception that becomes the failure. Transport failures are
 * passed on unchanged.
 */
package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import app.talk.ShowCallback;
import q2.Request;

public final class SetNoteFlagCallback implements Request.ResponseListener {
  @Override
  public final void onFailure(Exception e) {
    callback.onFailure(e);
  }

  @Override
  public final void onResponse(LookaheadReader reader) {
    boolean ok = reader.readBoolean();
    if (ok) {
      callback.onSuccess();
    } else {
      callback.onFailure(
          (Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public final VoidCallback callback;

  public SetNoteFlagCallback(ShowCallback callback) {
    this.callback = callback;
  }
}
