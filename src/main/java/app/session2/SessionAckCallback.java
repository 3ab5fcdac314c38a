/*
 * Decodes the reply to requestInfo. True means success. False is followed by a serialized
 * exception, which is passed to onFailure.
 */
package app.session2;

import app.awards.AwardSelectCallback;

import app.render4.VoidCallback;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;

public final class SessionAckCallback implements Request.ResponseListener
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
     * Transport failures bypass reply parsing and go directly to the callback.
     */
    @Override
    public void onFailure(Exception pE)
    {
        callback.onFailure(pE);
    }

    public SessionAckCallback(AwardSelectCallback pCallback)
    {
        callback = pCallback;
    }

}
