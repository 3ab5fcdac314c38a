/*
 * Maps a flag-only reply onto a VoidCallback. True triggers onSuccess; false is followed by a
 * serialized exception that is read and passed to onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;

public final class ItemAckHandler implements Request.ResponseListener
{
    /**
     * Receives both decoded reply outcomes and transport failures.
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
     * Accepts only a LoggingVoidCallback, matching the cast in GameServiceClient.deleteEntry.
     */
    public ItemAckHandler(LoggingVoidCallback callback)
    {
        this.callback = callback;
    }
}
