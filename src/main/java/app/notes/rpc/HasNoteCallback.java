/*
 * Turns a has-note reply into a Boolean callback. A leading true flag is followed by the boolean
 * answer, and a false flag by a serialized exception that becomes the failure. Transport errors go
 * straight to onFailure.
 */
package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import app.talk.TopicLookupCallback;
import q2.Request;

public final class HasNoteCallback implements Request.ResponseListener {
  @Override
  public final void onFailure(Exception e) {
    callback.onFailure(e);
  }

  @Override
  public final void onResponse(LookaheadReader reader) {
    boolean ok = reader.readBoolean();
    if (ok) {
      callback.onSuccess(reader.readBoolean());
    } else {
      callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public final Callback<Boolean> callback;

  public HasNoteCallback(TopicLookupCallback callback) {
    this.callback = callback;
  }
}
