/*
 * Turns a batch response into a callback result. The reader first yields a success flag. On
 * success it yields a long count and then that many GameSettings records; each is bound to the
 * controller with bindListener, collected, and the list goes to RpcClient.completeBatch. On
 * failure it yields a serialized exception for the callback's onFailure, and errors raised outside
 * the response body reach onFailure unchanged.
 */
package app.comments;

import achievements.GameSettings;
import app.bytes.LookaheadReader;
import app.clan.VictoriesCallback;
import app.error.SerializableException;
import app.ids.IdCache;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;

public final class CommentCallback implements Request.ResponseListener {
  public final CommentController repository;
  public final Callback callback;
  public final boolean sync = false;

  @Override public void onResponse(LookaheadReader reader) {
    boolean successful = reader.readBoolean();
    Callback cb = callback;
    if (successful) {
      final long size = reader.readLong();
      final IdCache list = new IdCache<>(size);
      // A count of zero still completes the batch, with an empty list.
      for (long i = 0; i < size; i++) {
        final GameSettings loader =
            (GameSettings) GameSettings.SERIALIZER.read(reader);
        repository.bindListener(loader);
        list.add(loader);
      }
      RpcClient.completeBatch(cb, list, sync);
    } else {
      cb.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public CommentCallback(CommentController repository, VictoriesCallback callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override public void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
