/*
 * Handles a batch response. A leading true flag is followed by a long count and that many
 * RankedUser records; each is bound to the request and added to an IdCache before the request
 * completes the batch with this handler's callback and flag. A false flag means a serialized
 * exception follows, which is passed to the callback.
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

public final class BatchHandler implements Request.ResponseListener {
  public final ItemsRequest request;
  public final Callback callback;
  public final boolean flag;

  @Override public final void onResponse(LookaheadReader reader) {
    if (reader.readBoolean()) {
      long length = reader.readLong();
      IdCache<RankedUser, ImageRef> batch = new IdCache<>(length);
      for (long i = 0; i < length; i++) {
        var user = (RankedUser) RankedUser.SERIALIZER.read(reader);
        // Each user is bound to the request as it is read, before the finished batch is handed
        // back.
        request.bindListener(user);
        batch.add(user);
      }
      request.completeBatch(callback, batch, flag);
    } else {
      callback.onFailure((Exception)
          SerializableException.SERIALIZER.read(reader));
    }
  }

  public BatchHandler(ItemsRequest request, ValueLoadCallback callback) {
    this.request = request;
    this.callback = callback;
    // This constructor always sets the flag to false, whereas ItemsHandler passes true at the same
    // point.
    this.flag = false;
  }

  @Override public final void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
