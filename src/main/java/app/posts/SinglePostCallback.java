/*
 * Turns a single-item response for SinglePostController into a callback result. After a true
 * success flag it decodes one OptionalWrapper with the controller's itemSerializer, binds it with
 * bindListener and passes it to RpcClient.completeItem. After a false flag it reads a serialized
 * exception for onFailure. Unlike the list callbacks, the response has no count prefix.
 */
package app.posts;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;
import app.serial.OptionalWrapper;
import app.wall2.WallDataCallback;

public final class SinglePostCallback implements Request.ResponseListener {
  public final SinglePostController repository;
  public final Callback callback;
  public final boolean sync = false;

  @Override public void onResponse(LookaheadReader reader) {
    boolean successful = reader.readBoolean();
    Callback cb = callback;
    if (successful) {
      SinglePostController repo = repository;
      final OptionalWrapper loader = (OptionalWrapper) repo.itemSerializer.read(reader);
      repo.bindListener(loader);
      RpcClient.completeItem(cb, loader, sync);
    } else {
      cb.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
  }

  public SinglePostCallback(SinglePostController repository, WallDataCallback callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override public void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
