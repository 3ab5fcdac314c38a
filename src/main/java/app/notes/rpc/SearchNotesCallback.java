/*
 * Decodes a search-notes reply. After a true success flag it reads one UserRef for the callback;
 * after false it reads a serialized exception and passes it on as the failure. Transport errors go
 * directly to onFailure.
 */
package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import app.social.UserRef;
import app.talk.TopicCallback;
import q2.Request;

public final class SearchNotesCallback implements Request.ResponseListener {
  @Override
  public final void onFailure(Exception e) {
    callback.onFailure(e);
  }

  @Override
  public final void onResponse(LookaheadReader reader) {
    boolean ok = reader.readBoolean();
    if (ok) {
      callback.onSuccess((UserRef) UserRef.SERIALIZER.read(reader));
    } else {
      callback.onFailure(
          (Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public final Callback<UserRef> callback;

  public SearchNotesCallback(TopicCallback callback) {
    this.callback = callback;
  }
}
