/*
 * Decodes the reply to requestDefault. True is followed by a serialized WorthId, which is passed
 * to onSuccess. False is followed by a serialized exception, which goes to onFailure.
 */
package app.session2;

import achievements.AchievementProgress;

import app.awards.SaveCallback;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class SessionResultCallback implements Request.ResponseListener
{

    public final Callback callback;

    @Override
    public void onResponse(LookaheadReader lr)
    {
        if(lr.readBoolean())
        {
            callback.onSuccess(AchievementProgress.WorthId.SERIALIZER.read(lr));
        }
        else {
            callback.onFailure(SerializableException.SERIALIZER.read(lr));
        }
    }

    /**
     * Transport failures go straight to the callback without reading a reply.
     */
    @Override
    public void onFailure(Exception pE)
    {
        callback.onFailure(pE);
    }

    public SessionResultCallback(SaveCallback pCallback)
    {
        callback = pCallback;
    }

}
