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

/**
 * Response: a success flag, then a long count and that many optional refs, each a presence flag
 * plus a UUID block.
 */
public final class ResultListCallback
  implements Request.ResponseListener
{
  public final Callback callback;

  public ResultListCallback(ValueLoadCallback paramValueLoadCallback)
  {
    this.callback = paramValueLoadCallback;
  }

  @Override
  public void onResponse(LookaheadReader paramLookaheadReader)
  {
    if (paramLookaheadReader.readBoolean())
    {
      long l = paramLookaheadReader.readLong();
      IdCache.ArrayStore localArrayStore = new IdCache.ArrayStore(new ObjectList(4, 0));
      // The int index is compared against the long count, so a count above the int range never
      // ends the loop.
      for (int i = 0; i < l; i++)
      {
        ImageRef localObject;
        if (paramLookaheadReader.readBoolean())
        {
          paramLookaheadReader.beginBlock(1);
          localObject = new ImageRef((TimeUuid)TimeUuid.serializer.read(paramLookaheadReader));
          paramLookaheadReader.endBlock();
        }
        else
        {
          // Absent entries are stored as null so positions still line up with the count.
          localObject = null;
        }
        localArrayStore.add(localObject);
      }
      callback.onSuccess(localArrayStore);
    }
    else
    {
      callback.onFailure((Exception)SerializableException.SERIALIZER.read(paramLookaheadReader));
    }
  }

  @Override
  public void onFailure(Exception paramException)
  {
    callback.onFailure(paramException);
  }
}
