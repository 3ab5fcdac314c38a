/*
 * Adapts a save-note reply to a VoidCallback. A true success flag reports success with no payload,
 * and false reads a serialized exception and reports it. Transport failures are forwarded as they
 * are.
 */
package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import app.talk.DoneCallback;
import q2.Request;

public final class SaveNoteCallback implements Request.ResponseListener {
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
      callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public final VoidCallback callback;

  public SaveNoteCallback(DoneCallback callback) {
    this.callback = callback;
  }
}
