/*
 * Same response handling as BatchHandler, except that the batch is always completed with flag
 * true. A true lead flag is followed by a long count and that many RankedUser records, each bound
 * to the request and added to an IdCache. A false flag carries a serialized exception that is
 * reported to the callback.
 */
package app.sort;

import app.avatar2.ImageRef;
import app.avatar2.RankedUser;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import q2.Request;
import app.loader.ValueLoadCallback;
import app.render4.Callback;

public final class ItemsHandler implements Request.ResponseListener {
  public final ItemsRequest request;
  public final Callback callback;

  @Override public final void onResponse(LookaheadReader reader) {
    if (reader.readBoolean()) {
      long length = reader.readLong();
      IdCache<RankedUser, ImageRef> batch = new IdCache<>(length);
      for (long i = 0; i < length; i++) {
        var user = (RankedUser) RankedUser.SERIALIZER.read(reader);
        request.bindListener(user);
        batch.add(user);
      }
      request.completeBatch(callback, batch, true);
    } else {
      callback.onFailure((Exception)
          SerializableException.SERIALIZER.read(reader));
    }
  }

  public ItemsHandler(ItemsRequest request, ValueLoadCallback callback) {
    this.request = request;
    this.callback = callback;
  }

  /**
   * Transport failures skip the reader entirely and go straight to the callback.
   */
  @Override public final void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
