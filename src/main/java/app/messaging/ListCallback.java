/*
 * Reads a list response. A leading true is followed by one serialized ImageRef, passed to
 * onSuccess; false is followed by a serialized exception, passed to onFailure. Transport failures
 * pass through unchanged.
 */
package app.messaging;

import app.avatar2.ImageRef;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class ListCallback
  implements Request.ResponseListener
{
  public final Callback callback;

  public ListCallback(Callback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onResponse(LookaheadReader in)
  {
    if (in.readBoolean())
      callback.onSuccess((ImageRef)ImageRef.SERIALIZER.read(in));
    else
      callback.onFailure((Exception)SerializableException.SERIALIZER.read(in));
  }

  @Override
  public void onFailure(Exception e)
  {
    callback.onFailure(e);
  }
}
