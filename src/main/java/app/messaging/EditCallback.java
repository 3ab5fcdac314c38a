/*
 * Turns an edit response into a VoidCallback outcome. A leading true means success, and false is
 * followed by a serialized exception; transport failures pass straight through.
 */
package app.messaging;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import q2.Request;

public final class EditCallback
  implements Request.ResponseListener
{
  public final VoidCallback callback;

  public EditCallback(VoidCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onResponse(LookaheadReader in)
  {
    if (in.readBoolean())
      callback.onSuccess();
    else
      callback.onFailure((Exception)SerializableException.SERIALIZER.read(in));
  }

  @Override
  public void onFailure(Exception e)
  {
    callback.onFailure(e);
  }
}
