/*
 * Turns the reply to ClientImpl.updateSession into a VoidCallback outcome: a leading true calls
 * onSuccess, while a false is followed by a serialized exception that goes to onFailure.
 */
package app.protocol;

import app.bundle.RejectTask;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;

import q2.Request;

public final class CompletionCallback implements Request.ResponseListener
{
    public final VoidCallback callback;

    public CompletionCallback(RejectTask callback)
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
            var error  = (Exception) SerializableException.SERIALIZER.read(response);
            this.callback.onFailure(error);
        }
    }

    /**
     * Errors raised before any reply arrives come here and are passed through as they are.
     */
    @Override
    public final void onFailure(Exception error)
    {
        this.callback.onFailure(error);
    }
}
