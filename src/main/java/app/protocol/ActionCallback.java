/*
 * Decodes the success-or-error reply to ClientImpl.startSession for a VoidCallback; the response
 * starts with a boolean, and true means success with no payload.
 */
package app.protocol;

import app.bundle.ApproveResultCallback;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;

import q2.Request;

public final class ActionCallback implements Request.ResponseListener
{
    public final VoidCallback callback;

    public ActionCallback(ApproveResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onResponse(LookaheadReader response)
    {
        var flag = response.readBoolean();

        if (flag)
        {
            this.callback.onSuccess();
        }
        else
        {
            // On false, the rest of the response holds a serialized exception, which is read and
            // handed to onFailure.
            var error  = (Exception) SerializableException.SERIALIZER.read(response);
            this.callback.onFailure(error);
        }
    }

    @Override
    public final void onFailure(Exception error)
    {
        // Transport failures are forwarded unchanged.
        this.callback.onFailure(error);
    }
}
