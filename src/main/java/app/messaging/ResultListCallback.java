/*
 * Decodes a reply holding a count followed by that many optional refs into an ArrayStore for the
 * callback. A leading false instead carries a serialized exception.
 */
package app.messaging;

import app.avatar2.ImageRef;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import q2.Request;
import app.store2.ObjectList;

public final class ResultListCallback
  implements Request.ResponseListener
{
  public final Callback callback;

  public ResultListCallback(ValueLoadCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onResponse(LookaheadReader in)
  {
    if (in.readBoolean())
    {
      long count = in.readLong();
      IdCache.ArrayStore refs = new IdCache.ArrayStore(new ObjectList(4, 0));
      // Absent entries are kept as null so positions match the reply. For example, a count of 2
      // followed by true plus an id, then false, yields [ref, null].
      for (int i = 0; i < count; i++)
      {
        ImageRef ref;
        if (in.readBoolean())
        {
          in.beginBlock(1);
          ref = new ImageRef((TimeUuid)TimeUuid.serializer.read(in));
          in.endBlock();
        }
        else
        {
          ref = null;
        }
        refs.add(ref);
      }
      callback.onSuccess(refs);
    }
    else
    {
      callback.onFailure((Exception)SerializableException.SERIALIZER.read(in));
    }
  }

  @Override
  public void onFailure(Exception e)
  {
    callback.onFailure(e);
  }
}
