/*
 * Implements GameService by encoding each call as a secure request: a leading opcode byte, then
 * the arguments in a fixed order. The request is then sent with a response handler chosen for that
 * call. Every method builds, writes, and attaches a handler that turns the reply into
 * callback.onSuccess or callback.onFailure. Any exception thrown while building or sending goes
 * straight to callback.onFailure, so callers see failures only through the callback. Optional ids
 * are encoded as a presence boolean followed, when true, by a block holding the TimeUuid.
 */
package net.valvodex;

import account.UserId;
import app.compress.QpBuffer;
import app.format.ByteSizeFormatter;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.log2.Log2;
import app.game3.DeleteGameScreen.DeleteNoCallback;
import app.gamesetup.PlayCreateCallback;
import app.movie.PictImage;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import q2.Request;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.security.Credentials;
import app.security.Salt;
import app.standings.PlayId;
import app.tree.CompositeBranch;
import game.room.ExitSeatCallback;
import game.room.LeaveRoomCallback;
import game.room.ProfileApplyTask;
import game.room.ProfileLoadCallback;
import game.room.RemoveSeatCallback;
import game.room.ResyncTask;
import ping.PingClient;

public final class GameServiceClient <W> extends PingClient implements GameService<W>
{
    /**
     * Serializes the world passed to submitRequest; it is set once by the constructor.
     */
    public final Serializer<W> codec;
    
    /**
     * Not part of GameService. It sends opcode 0 with no arguments and lets ObjectResultHandler
     * decode an optional Profile from the reply.
     */
    public final void fetchState(ProfileLoadCallback callback)
    {
        try
        {
            // Any exception from creating, writing or sending the request is caught below and
            // passed to callback.onFailure instead of propagating.
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)0);
            ObjectResultHandler handler = new ObjectResultHandler(callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }
    
    /**
     * Writes opcode 8, then these fields in order: login, the optional user id, slot, page, table
     * image, card id, title, format, config, record, and finally the compressed world. The order
     * of writes is the wire format, so reordering them changes what the receiver decodes.
     */
    @Override
    public final void submitRequest(Callback<PlayId> callback, String login, UserId userId, String slot, String page, PictImage tableId, int cardId, String gameTitle, CompetitionFormat competitionFormat, GameConfig gameConfig, GameRecord gameRecord, W world)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 8);
            request.writeString(login);
            // A null userId is sent as a single false. Otherwise the code writes true, then the id
            // inside a block closed by writeEnd.
            if (userId != null)
            {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, userId.item);
                request.writeEnd();
            }
            else {
                request.writeBoolean(false);
            }

            request.writeString(slot);
            request.writeString(page);
            PictImage.SERIALIZER.write(request, tableId);
            request.writeInt(cardId);
            request.writeString(gameTitle);
            CompetitionFormat.SERIALIZER.write(request, competitionFormat);
            GameConfig.SERIALIZER.write(request, gameConfig);
            GameRecord.SERIALIZER.write(request, gameRecord);

            // the world is sent compressed; log the ratio achieved
            byte[] payload = codec.toBytes(world);
            int originalSize = payload.length;
            byte[] compressed = QpBuffer.compress(payload);
            // Compressed size as a truncated percentage of the uncompressed size. For example,
            // 4000 bytes compressed to 1000 gives 1000*100/4000 = 25. An empty payload makes this
            // division throw ArithmeticException, which the catch turns into callback.onFailure.
            Integer ratio = compressed.length * 100 / originalSize;
            // The size in the log message is the uncompressed payload length.
            String bytes = ByteSizeFormatter.BINARY.formatWhole(payload.length);
            Log2.getLogger().debugWith(ratio, "Compression Factor (Play/World): 100% -> {0}% (uncompressed: {1})", bytes);

            // Only the compressed bytes are sent; the uncompressed array serves just the ratio and
            // the log line.
            request.writeBytes(compressed);

            // The callback must be a PlayCreateCallback. Any other Callback<PlayId> throws
            // ClassCastException here, before anything is sent, and the catch reports it to
            // callback.onFailure.
            ItemResultHandler handler = new ItemResultHandler((PlayCreateCallback) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 5 with the optional play id. The callback must be a ResyncTask, or the cast
     * below throws and the catch reports it.
     */
    @Override
    public final void updateProfile(VoidCallback callback, PlayId playId)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)5);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            EmptyAckHandler handler = new EmptyAckHandler((ResyncTask) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 10 with no arguments; LongResultHandler boxes the returned long for the
     * callback.
     */
    @Override
    public final void countRecords(Callback<Long> callback)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)10);
            LongResultHandler handler = new LongResultHandler(callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 4 with the optional play id. The callback must be a DeleteNoCallback for the
     * cast to succeed.
     */
    @Override
    public final void removeEntry(VoidCallback callback, PlayId playId)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)4);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            CallbackAckHandler handler = new CallbackAckHandler((DeleteNoCallback) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 6 with the optional play id, both user ids, and the position string, in that
     * order. The callback must be a LeaveRoomCallback.
     */
    @Override
    public final void reorderItems(VoidCallback callback, PlayId playId, UserId userId,UserId userId2, String position)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)6);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            // Unlike moveItem and swapItems, these user ids go through UserId.SERIALIZER rather
            // than the presence-flag block encoding.
            Serializer serializer = UserId.SERIALIZER;
            serializer.write(request, userId);
            serializer.write(request, userId2);
            request.writeString(position);
            ReorderAckHandler handler = new ReorderAckHandler((LeaveRoomCallback) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 16 with the optional play id, then the optional user id, each with its own
     * presence flag. The callback must be an ExitSeatCallback.
     */
    @Override
    public final void moveItem(VoidCallback callback, PlayId playId, UserId userId)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)16);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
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
            MoveAckHandler handler = new MoveAckHandler((ExitSeatCallback) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Same layout as moveItem but under opcode 7. The callback must be a RemoveSeatCallback.
     */
    @Override
    public final void swapItems(VoidCallback callback, PlayId playId, UserId userId)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)7);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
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
            SwapAckHandler handler = new SwapAckHandler((RemoveSeatCallback) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 9 with the optional play id. The callback must be a LoggingVoidCallback.
     */
    @Override
    public final void deleteEntry(VoidCallback callback, PlayId playId)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)9);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            ItemAckHandler handler = new ItemAckHandler((LoggingVoidCallback) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 15 with the optional play id, status, sort, filter image, limit and cursor, in
     * that order. ChangeAckHandler reports only success or failure, so the callback receives no
     * data from the reply.
     */
    @Override
    public final void queryOrders(VoidCallback callback, PlayId playId, String status, String sort, PictImage filter, int limit, String cursor)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 15);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            request.writeString(status);
            request.writeString(sort);
            PictImage.SERIALIZER.write(request, filter);
            request.writeInt(limit);
            request.writeString(cursor);
            ChangeAckHandler handler = new ChangeAckHandler((ProfileApplyTask) callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Sends opcode 14 with the optional play id and then the flag as one boolean. The callback's
     * declared type already matches ScopedVoidHandler, so no cast is needed.
     */
    @Override
    public final void setFlag(MainThreadVoidCallback callback, PlayId playId, boolean isFlagged)
    {
        try
        {
            Request.Builder request = newSecureRequest();
            request.writeByte((byte)14);
            if (playId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, playId.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            request.writeBoolean(isFlagged);
            ScopedVoidHandler handler = new ScopedVoidHandler(callback);
            request.send(handler);
        }
        catch (Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * The branch, salt and credentials go to the PingClient constructor; codec2 becomes the world
     * codec used by submitRequest.
     */
    public GameServiceClient(CompositeBranch branch, Salt codec, Credentials credentials, Serializer<W> codec2)
    {
        super(branch, codec, credentials);
        this.codec = codec2;
    }
}
