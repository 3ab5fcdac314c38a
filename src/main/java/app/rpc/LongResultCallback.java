/*
 * Decodes the reply to countItems. After a true success flag it reads a single long and passes it,
 * boxed as a Long, to onSuccess; after false it passes a serialized exception to onFailure.
 * Transport errors are forwarded as they are.
 */
package app.rpc;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;
import q2.Request;

public final class LongResultCallback implements Request.ResponseListener
{
    public final Callback callback;

    public LongResultCallback (MainThreadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse (LookaheadReader response)
    {
        boolean status = response.readBoolean();

        if (status) {
            long result = response.readLong();
            callback.onSuccess(result);
        } else {
            Exception e = SerializableException.SERIALIZER.read(response);
            callback.onFailure(e);
        }
    }

    @Override
    public final void onFailure (Exception e) {
        callback.onFailure(e);
    }
}
