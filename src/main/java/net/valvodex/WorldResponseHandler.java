/*
 * Decodes the plain reply to WorldClient.loadWorld into a TaggedGameRef. The game id is read via
 * GameId.codec, then the user id, then the world via the owning client's codec. A false leading
 * flag carries a serialized exception for onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.TimeUuid;
import q2.Request;
import app.render4.Callback;
import app.standings.GameId;
import app.standings.TaggedGameRef;

public final class WorldResponseHandler implements Request.ResponseListener
{

    public final Callback              callback;
    /**
     * Held only to reach its codec field when the world is decoded.
     */
    public final WorldClient worldClient;

    @Override
    public final void onFailure(Exception e)
    {
        this.callback.onFailure(e);
    }

    @Override
    public final void onResponse(LookaheadReader reader)
    {
        if (reader.readBoolean()) {
            // Unlike the compressed path in WorldClient, the game id is read with GameId.codec
            // rather than with a presence flag and block.
            TaggedGameRef worldRef = new TaggedGameRef((GameId)GameId.codec.read(reader));
            worldRef.userId = (TimeUuid)TimeUuid.serializer.read(reader);
            worldRef.value = this.worldClient.codec.read(reader);
            this.callback.onSuccess(worldRef);
        }
        else
        {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
    }

    public WorldResponseHandler(WorldClient worldClient, Callback callback)
    {
        this.worldClient = worldClient;
        this.callback = callback;
    }
}
