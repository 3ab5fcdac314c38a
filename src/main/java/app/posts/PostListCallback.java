/*
 * Turns a batch response for PostListController into a callback result. After a true success flag
 * it reads a long count and then that many records, decoding each with the controller's
 * itemSerializer and binding it with bindListener before collecting it for
 * RpcClient.completeBatch. After a false flag it reads a serialized exception for onFailure. The
 * inner type of each RecordWrapper depends on the serializer the controller was built with.
 */
package app.posts;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;
import app.serial.RecordWrapper;

public final class PostListCallback implements Request.ResponseListener {
  public final PostListController repository;
  public final Callback callback;
  public final boolean sync = false;

  @Override public void onResponse(LookaheadReader reader) {
    boolean successful = reader.readBoolean();
    Callback cb = callback;
    if (successful) {
      final long size = reader.readLong();
      final IdCache list = new IdCache<>(size);
      for (long i = 0; i < size; i++) {
        final RecordWrapper loader = (RecordWrapper) repository.itemSerializer.read(reader);
        repository.bindListener(loader);
        list.add(loader);
      }
      RpcClient.completeBatch(cb, list, sync);
    } else {
      cb.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public PostListCallback(PostListController repository, ValueLoadCallback callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override public void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
