/*
 * Decodes a success-flagged list reply into an IdCache of GameRef entries and passes it to the
 * callback, or reads a serialized exception on failure. Each entry is an optional game id, a
 * TimeUuid, and a compressed byte array. The array is decompressed with QpDecoder, its compression
 * ratio is logged, and it is decoded by the injected Serializer. Entry values are rebuilt from
 * byte arrays rather than read field by field from the stream.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.compress.QpDecoder;
import app.error.SerializableException;
import app.format.ByteSizeFormatter;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.log2.Log2;
import q2.Request;
import app.render4.Callback;
import app.standings.GameId;
import app.standings.GameRef;
import game.room.LatestDataPoll;

public final class CompressedListHandler implements Request.ResponseListener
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
        if (reader.readBoolean())
        {
            // The long count sizes the cache. A count of zero skips the loop and passes an empty
            // cache to onSuccess.
            long count = reader.readLong();
            IdCache<GameRef, GameRef.GameRefKey> refs = new IdCache<>(count);
            for (long i = 0L; i < count; i += 1L)
            {
                GameId gameId;
                // Presence flag for the optional game id. When true, the id sits inside a block
                // that must be closed with endBlock before the next field is read.
                if (reader.readBoolean()) {
                    reader.beginBlock(1);
                    gameId = new GameId((TimeUuid)TimeUuid.serializer.read(reader));
                    reader.endBlock();
                } else {
                    gameId = null;
                }
                // Read unconditionally, so this TimeUuid always follows the optional id in each
                // entry.
                TimeUuid uuid = (TimeUuid)TimeUuid.serializer.read(reader);
                GameRef ref = new GameRef<>(gameId, uuid);
                // each entry's value arrives compressed
                byte[] payload = reader.readByteArray();
                int originalSize = payload.length;
                byte[] decompressed = QpDecoder.decompress(payload);
                // Compressed size as a truncated whole percentage of the decompressed size. For
                // example, 500 compressed bytes that expand to 2000 give 500*100/2000 = 25, logged
                // as 100% -> 25%.
                Integer ratio = originalSize * 100 / decompressed.length;
                String bytes = ByteSizeFormatter.BINARY.formatWhole(decompressed.length);
                Log2.getLogger().debugWith(ratio, "Compression Factor (Game/Order): 100% -> {0}% (uncompressed: {1})", bytes);
                // The value comes from the decompressed bytes, not from the reader, so after this
                // entry the stream sits just past the byte array.
                ref.value = this.codec.fromBytes(decompressed);
                refs.add(ref);
            }
            this.callback.onSuccess(refs);
        }
        else
        {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
    }

    public CompressedListHandler(Serializer codec, LatestDataPoll callback)
    {
        this.codec = codec;
        this.callback = callback;
    }
}
