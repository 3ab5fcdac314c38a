/*
 * Decodes the reply to submitRequest. A true flag is followed by a PlayId, read with PlayId.CODEC
 * and passed to onSuccess. A false flag is followed by a serialized exception for onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.gamesetup.PlayCreateCallback;
import app.error.SerializableException;
import q2.Request;
import app.render4.Callback;
import app.standings.PlayId;

public final class ItemResultHandler implements Request.ResponseListener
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
            // The PlayId is read only on success, so a failed reply carries no id before its
            // exception.
            this.callback.onSuccess((PlayId) PlayId.CODEC.read(reader));
        }
        else {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
    }

    /**
     * Accepts only a PlayCreateCallback, which submitRequest obtains by casting its
     * Callback<PlayId>.
     */
    public ItemResultHandler(PlayCreateCallback callback)
    {
        this.callback = callback;
    }
}
