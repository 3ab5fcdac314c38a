package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import app.talk.ShowCallback;

/**
 * Decodes a set-flag reply: true means success, false is followed by a serialized exception for
 * the callback.
 */
public final class SetNoteFlagCallback implements transport.RpcChannel.ResponseHandler {
  @Override
  public final void onError(Exception e) {
    callback.onFailure(e);
  }

  @Override
  public final void onResult(LookaheadReader reader) {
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
