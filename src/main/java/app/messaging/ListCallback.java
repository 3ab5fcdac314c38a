package app.messaging;

import app.avatar2.ImageRef;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;
import app.avatar3.CreateItemCallback;

/**
 * Response: a success flag, then either one ImageRef or a serialized exception.
 */
public final class ListCallback
  implements Request.ResponseListener
{
  public final Callback paramCallback;

  public ListCallback(CreateItemCallback paramCallback)
  {
    this.paramCallback = paramCallback;
  }

  @Override
  public void onResponse(LookaheadReader paramLookaheadReader)
  {
    if (paramLookaheadReader.readBoolean())
      paramCallback.onSuccess((ImageRef)ImageRef.SERIALIZER.read(paramLookaheadReader));
    else
      paramCallback.onFailure((Exception)SerializableException.SERIALIZER.read(paramLookaheadReader));
  }

  @Override
  public void onFailure(Exception paramException)
  {
    // Transport failures go to the same callback as server-side errors.
    paramCallback.onFailure(paramException);
  }
}
