/*
 * Decodes a flag-only reply for the plain world write in WorldClient.sendWrite. True calls
 * onSuccess; false reads a serialized exception for onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.VoidCallback;

public final class VoidHandler implements Request.ResponseListener
{
    
    /**
     * Receives both decoded outcomes and transport failures.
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
     * Takes any VoidCallback, so sendWrite needs no cast.
     */
    public VoidHandler(VoidCallback callback)
    {
        this.callback = callback;
    }
}
