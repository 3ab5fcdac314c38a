/*
 * On success, reads a long count and then that many pairs of an optional ImageRef and a position
 * into a BoundedBuffer sized to the count, places each item at its position, and hands the buffer
 * to the callback. Otherwise it reads a serialized exception and reports it.
 */
package app.sort;

import app.avatar2.ImageRef;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.BoundedBuffer;
import app.ids.TimeUuid;
import q2.Request;
import app.loader.ValueLoadCallback;
import app.render4.Callback;

public final class PageListHandler implements Request.ResponseListener {
  public final Callback callback;

  @Override public final void onResponse(LookaheadReader reader) {
    if (reader.readBoolean()) {
      long length = reader.readLong();
      BoundedBuffer<ImageRef> buffer = new BoundedBuffer<>(length);
      for (long i = 0; i < length; i++) {
        ImageRef item;
        // Each ImageRef can be null: a true flag opens a block holding its TimeUuid, and a false
        // flag stores null at that position.
        if (reader.readBoolean()) {
          reader.beginBlock(1);
          item = new ImageRef((TimeUuid) TimeUuid.serializer.read(reader));
          reader.endBlock();
        } else {
          item = null;
        }
        long position = reader.readLong();
        // The position arrives as a long and is cast to int for put, so a position of 5 places the
        // item in slot 5.
        buffer.buffer.put(item, (int) position);
      }
      callback.onSuccess(buffer);
    } else {
      callback.onFailure((Exception)
          SerializableException.SERIALIZER.read(reader));
    }
  }

  public PageListHandler(ValueLoadCallback callback) {
    this.callback = callback;
  }

  @Override public final void onFailure(Exception cause) {
    callback.onFailure(cause);
  }
}
