/*
 * Decodes a flag-only reply for setFlag. True calls onSuccess; false reads a serialized exception
 * and passes it to onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.VoidCallback;

public final class ScopedVoidHandler implements Request.ResponseListener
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
     * Typed to MainThreadVoidCallback, so setFlag can pass its callback without a cast.
     */
    public ScopedVoidHandler(VoidCallback.MainThreadVoidCallback callback)
    {
        this.callback = callback;
    }
}
