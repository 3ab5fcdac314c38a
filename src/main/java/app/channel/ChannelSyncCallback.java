/*
 * Decodes the reply to deleteItem. A leading true boolean reports success. False means a
 * serialized exception follows and is passed to onFailure.
 */
package app.channel;

import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;

public final class ChannelSyncCallback implements Request.ResponseListener
{

    public final VoidCallback callback;

    @Override
    public void onResponse(LookaheadReader lr)
    {
        if(lr.readBoolean())
        {
            callback.onSuccess();
        }
        else {
            callback.onFailure(SerializableException.SERIALIZER.read(lr));
        }
    }

    /**
     * Transport failures skip the reply parsing and go directly to the callback.
     */
    @Override
    public void onFailure(Exception pE)
    {
        callback.onFailure(pE);
    }

    public ChannelSyncCallback(LoggingVoidCallback pCallback)
    {
        callback = pCallback;
    }

}
