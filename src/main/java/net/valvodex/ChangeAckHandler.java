/*
 * Reads a success flag from the reply and reports success, or a deserialized exception, to its
 * VoidCallback. No other data is read from the stream.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.VoidCallback;
import game.room.ProfileApplyTask;

public final class ChangeAckHandler implements Request.ResponseListener
{
    public final VoidCallback callback;

    @Override
    public final void onFailure(Exception e)
    {
        this.callback.onFailure(e);
    }

    /**
     * The stream layout on failure is the flag followed by one SerializableException. The
     * exception is cast to Exception before it is handed over.
     */
    @Override
    public final void onResponse(LookaheadReader reader)
    {
        if (reader.readBoolean()) {
            this.callback.onSuccess();
        }
        else {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
    }

    /**
     * Accepts only a ProfileApplyTask, matching the cast in GameServiceClient.queryOrders.
     */
    public ChangeAckHandler(ProfileApplyTask callback)
    {
        this.callback = callback;
    }
}
