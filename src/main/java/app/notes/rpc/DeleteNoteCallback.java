/*
 * Adapts a delete-note response to a VoidCallback. The reply opens with a success flag; true
 * reports success, and false reads a serialized exception and passes it on as the failure.
 * Transport failures are forwarded unchanged.
 */
package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import app.talk.TopicUnsubscribeCallback;
import q2.Request;

public final class DeleteNoteCallback implements Request.ResponseListener {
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
          (Exception) SerializableException.SERIALIZER.read(reader)
      );
    }
  }

  public final VoidCallback callback;

  public DeleteNoteCallback(TopicUnsubscribeCallback callback) {
    this.callback = callback;
  }
}
