/*
 * Decodes a success flag followed by a long, as sent in reply to countRecords. A false flag
 * instead carries a serialized exception for onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.Callback;

public final class LongResultHandler implements Request.ResponseListener
{

    public final Callback callback;

    @Override
    public final void onFailure(Exception e)
    {
        this.callback.onFailure(e);
    }

    @Override
    public final void onResponse(LookaheadReader reader)
    {
        if (reader.readBoolean()) {
            // Boxed with Long.valueOf because the raw Callback takes an object argument.
            this.callback.onSuccess(Long.valueOf(reader.readLong()));
        }
        else {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
    }

    /**
     * Takes any Callback; countRecords passes its Callback<Long> here unchanged.
     */
    public LongResultHandler(Callback callback)
    {
        this.callback = callback;
    }
}
