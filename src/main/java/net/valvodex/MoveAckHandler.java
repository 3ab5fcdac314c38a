/*
 * Converts a flag-only reply into success or failure on a VoidCallback. On false, a serialized
 * exception follows the flag and becomes the argument to onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.VoidCallback;
import game.room.ExitSeatCallback;

public final class MoveAckHandler implements Request.ResponseListener
{
    /**
     * Target for both the decoded outcome and any transport failure.
     */
    public final VoidCallback callback;

    @Override
    public final void onFailure(Exception e)
    {
        this.callback.onFailure(e);
    }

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
     * Accepts only an ExitSeatCallback, matching the cast in GameServiceClient.moveItem.
     */
    public MoveAckHandler(ExitSeatCallback callback)
    {
        this.callback = callback;
    }
}
