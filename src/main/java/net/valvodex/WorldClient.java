/*
 * Reads and writes a single world for a game and user, in a plain or a compressed form chosen by a
 * boolean. Each request starts with an opcode byte. The game id and user id follow, each as a
 * presence flag plus an optional block, then any payload. Plain loads decode through
 * WorldResponseHandler, which reads the world with the codec field. Compressed loads use an inline
 * listener that decompresses before decoding. Exceptions raised while building or sending go to
 * callback.onFailure.
 */
package net.valvodex;

import account.UserId;
import app.bytes.LookaheadReader;
import app.compress.QpBuffer;
import app.compress.QpDecoder;
import app.error.SerializableException;
import app.format.ByteSizeFormatter;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.log2.Log2;
import q2.Request;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.security.Salt;
import app.standings.GameId;
import app.standings.TaggedGameRef;
import app.tree.CompositeBranch;
import ping.PingClient;

public final class WorldClient <W> extends PingClient implements Credentials
{
    /**
     * Decodes loaded worlds on both the plain and the compressed path; sendWrite uses its own
     * codec parameter instead.
     */
    public final Serializer<W> codec;

    /**
     * When compressed is true, the request uses opcode 5 and the inline decompressing listener.
     * Otherwise it uses opcode 1 and WorldResponseHandler. The request layout is the same in both
     * cases.
     */
    public final void loadWorld(Callback<TaggedGameRef<W>> callback, GameId gameId, UserId userId, boolean compressed)
    {
        if (!compressed)
        {
            try
            {
                Request.Builder request = newSecureRequest();
                request.writeByte((byte)1);
                if (gameId != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, gameId.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                if (userId != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, userId.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                // Passing this lets the handler read the world with this client's codec.
                WorldResponseHandler handler = new WorldResponseHandler(this, callback);
                request.send(handler);
            }
            catch (Exception e)
            {
                callback.onFailure(e);
            }
        }
        else {
            try
            {
                Request.Builder request = newSecureRequest();
                request.writeByte((byte)5);
                if (gameId != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, gameId.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                if (userId != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, userId.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                // The anonymous listener captures callback and reads codec from the enclosing
                // client when the reply arrives.
                request.send(new Request.ResponseListener()
                {
                    @Override
                    public final void onResponse(LookaheadReader reader)
                    {
                        if (reader.readBoolean()) {
                            GameId worldGameId;
                            // A false flag yields a TaggedGameRef whose game id is null.
                            if (reader.readBoolean()) {
                                reader.beginBlock(1);
                                TimeUuid uuid = (TimeUuid) TimeUuid.serializer.read(reader);
                                worldGameId = new GameId(uuid);
                                reader.endBlock();
                            } else {
                                worldGameId = null;
                            }

                            TaggedGameRef<W> result = new TaggedGameRef<>(worldGameId);
                            // Read without a presence flag, so a successful reply always carries
                            // the user id here.
                            result.userId = (TimeUuid) TimeUuid.serializer.read(reader);

                            // the world arrives compressed; log the ratio before decoding it
                            byte[] payload = reader.readByteArray();
                            int originalSize = payload.length;
                            byte[] decompressed = QpDecoder.decompress(payload);
                            // Compressed size as a truncated percentage of the decompressed size.
                            // For example, 300 compressed bytes expanding to 1200 give
                            // 300*100/1200 = 25.
                            Integer ratio = originalSize * 100 / decompressed.length;
                            String bytes = ByteSizeFormatter.BINARY.formatWhole(decompressed.length);
                            Log2.getLogger().debugWith(ratio, "Compression Factor (Game/World): 100% -> {0}% (uncompressed: {1})", bytes);

                            // Decoded from the byte array with fromBytes, whereas the plain path
                            // reads the world straight from the stream.
                            result.value = codec.fromBytes(decompressed);

                            callback.onSuccess(result);
                        }
                        else
                        {
                            callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
                        }
                    }

                    @Override
                    public final void onFailure(Exception e)
                    {
                        callback.onFailure(e);
                    }
                });
            }
            catch (Exception e)
            {
                callback.onFailure(e);
            }
        }
    }

    /**
     * Writes one world under opcode 3 for the plain form or opcode 7 for the compressed form. The
     * codec parameter is used, so any type O can be stored, not only W. Both forms share the id
     * encoding and differ only in how the world is appended and in which handler class is used.
     */
    public final <O> void sendWrite(VoidCallback callback, Serializer<O> codec, GameId gameId, UserId userId, O world, boolean compressed)
    {
        if (!compressed) {
            try
            {
                Request.Builder request = newSecureRequest();
                request.writeByte((byte)3);
                if (gameId != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, gameId.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                if (userId != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, userId.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                // In the plain form the codec writes the world directly into the request.
                codec.write(request, world);
                VoidHandler handler = new VoidHandler(callback);
                request.send(handler);
            }
            catch (Exception e)
            {
                callback.onFailure(e);
            }
        }
        else
            try
            {
                Request.Builder request = newSecureRequest();
                request.writeByte((byte) 7);
                if (gameId != null)
                {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, gameId.item);
                    request.writeEnd();
                }
                else
                {
                    request.writeBoolean(false);
                }

                if (userId != null)
                {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, userId.item);
                    request.writeEnd();
                }
                else
                {
                    request.writeBoolean(false);
                }

                // same as opcode 3, but the world is sent compressed
                request.writeBytes(QpBuffer.compress(codec.toBytes(world)));
                // Unlike the compressed load and submitRequest, this path logs no compression
                // ratio.
                VoidResponseHandler handler = new VoidResponseHandler(callback);
                request.send(handler);
            }
            catch (Exception e)
            {
                callback.onFailure(e);
            }
        }
    
    /**
     * The branch, salt and credentials go to the PingClient constructor; codec2 becomes the world
     * codec used when loading.
     */
    public WorldClient(CompositeBranch branch, Salt codec, Credentials credentials, Serializer<W> codec2)
    {
        super(branch, codec, credentials);
        this.codec = codec2;
    }
}
