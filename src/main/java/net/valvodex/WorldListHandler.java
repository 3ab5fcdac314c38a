/*
 * Decodes a list reply into an IdCache of GameRef entries. The reply holds a success flag and a
 * long count, then for each entry an optional game id block, a TimeUuid, and a value read from the
 * stream by the injected Serializer. A false flag instead carries a serialized exception for
 * onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.loader.Serializer;
import q2.Request;
import app.render4.Callback;
import app.standings.GameId;
import app.standings.GameRef;
import game.room.LatestDataPoll;

public final class WorldListHandler implements Request.ResponseListener
{

    public final Serializer            codec;
    public final Callback            callback;

    @Override
    public final void onFailure(Exception e)
    {
        this.callback.onFailure(e);
    }

    @Override
    public final void onResponse(LookaheadReader reader)
    {
        if (reader.readBoolean()) {
            // A count of zero skips the loop and passes an empty cache to onSuccess.
            long count = reader.readLong();
            IdCache<GameRef, GameRef.GameRefKey> refs = new IdCache<>(count);
            for (long i = 0L; i < count; i += 1L) {
                GameId gameId;
                // Presence flag for the optional game id. The block must be closed with endBlock
                // before the TimeUuid is read.
                if (reader.readBoolean()) {
                    reader.beginBlock(1);
                    gameId = new GameId((TimeUuid)TimeUuid.serializer.read(reader));
                    reader.endBlock();
                } else {
                    gameId = null;
                }
                TimeUuid uuid = (TimeUuid)TimeUuid.serializer.read(reader);
                GameRef ref = new GameRef<>(gameId, uuid);
                // The codec consumes the value straight from the reader. It must read exactly the
                // bytes of one entry, or every later entry is read from the wrong position.
                ref.value = this.codec.read(reader);
                refs.add(ref);
            }
            this.callback.onSuccess(refs);
        }
        else {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
        
    }

    public WorldListHandler(Serializer codec, LatestDataPoll callback)
    {
        this.codec = codec;
        this.callback = callback;
    }
}
