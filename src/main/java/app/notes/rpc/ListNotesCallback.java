/*
 * Decodes a list-notes reply. After a true success flag it reads one TopicRef and hands it to the
 * callback; after false it reads a serialized exception and reports it as the failure. Transport
 * failures pass through as they arrive.
 */
package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import app.social.TopicRef;
import app.talk.StartTalkCallback;
import q2.Request;

public final class ListNotesCallback implements Request.ResponseListener {
  @Override
  public final void onFailure(Exception e) {
    callback.onFailure(e);
  }

  @Override
  public final void onResponse(LookaheadReader reader) {
    boolean ok = reader.readBoolean();
    if (ok) {
      callback.onSuccess(
          (TopicRef) TopicRef.SERIALIZER.read(reader)
      );
    } else {
      callback.onFailure(
          (Exception) SerializableException.SERIALIZER.read(reader)
      );
    }
  }

  public final Callback<TopicRef> callback;

  public ListNotesCallback(StartTalkCallback callback) {
    this.callback = callback;
  }
}
