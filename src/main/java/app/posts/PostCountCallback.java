package app.posts;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import app.rpc.Reply;

public final class PostCountCallback implements Reply.ReplyHandler {
  public final Callback callback;

  @Override public void onReply(LookaheadReader reader) {
    boolean successful = reader.readBoolean();
    Callback cb = callback;
    if (successful) {
      cb.onSuccess(reader.readLong());
    } else {
      cb.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public PostCountCallback(Callback callback) {
    this.callback = callback;
  }

  @Override public void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
