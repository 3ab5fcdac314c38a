/*
 * Decodes replies that carry a UserRef. A true flag is followed by the UserRef handed to the
 * listener, and a false flag by a serialized exception reported as the failure. NoteRpcClient uses
 * it for note edits; transport failures pass straight through.
 */
package app.notes.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import app.social.UserRef;
import app.talk.TopicFetchCallback;
import q2.Request;

public final class RpcErrorForwarder implements Request.ResponseListener {
  @Override
  public final void onFailure(Exception e) {
    this.listener.onFailure(e);
  }

  @Override
  public final void onResponse(LookaheadReader reader) {
    boolean ok = reader.readBoolean();
    if (ok) {
      this.listener.onSuccess(
          (UserRef) UserRef.SERIALIZER.read(reader)
      );
    } else {
      this.listener.onFailure(
          (Exception) SerializableException.SERIALIZER.read(reader)
      );
    }
  }

  public final Callback listener;

  public RpcErrorForwarder(TopicFetchCallback callback) {
    this.listener = callback;
  }
}
