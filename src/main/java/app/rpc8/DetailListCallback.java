/*
 * Decodes a list reply of invitations and delivers it as an IdCache to a
 * Callback.MainThreadCallback. onResponse reads a success flag. On success it reads a count and
 * then that many optional invitations, binds each to the DetailClient, adds it to the cache and
 * completes the batch through RpcClient.completeBatch. Otherwise it reads a serialized exception
 * and reports it.
 */
package app.rpc8;

import account.Invitation;
import account.UserId;
import app.bytes.LookaheadReader;
import app.ids.IdCache;
import app.error.SerializableException;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.time.Session;

public final class DetailListCallback implements Request.ResponseListener {
    public final DetailClient client;

    public final Callback callback;

    public final boolean ascending;

    public DetailListCallback(
            DetailClient client,
            Callback.MainThreadCallback callback
    ) {
        super();
        this.client = client;
        this.callback = callback;
        // Fixed at false, and passed as is to the completeBatch call this class makes.
        this.ascending = false;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        long i = 0L;
        if (reader.readBoolean()) {
            long l = reader.readLong();
            // The cache is sized from the announced count; with a count of zero the loop is
            // skipped and an empty cache is completed.
            IdCache idCache = new IdCache<>(l);
            while (i < l) {
                Invitation item;
                // Each item is optional and read inline: an optional user pair, a note and two times.
                if (reader.readBoolean()) {
                    Invitation.InvitationPair invitationPair;
                    // Each present invitation is wrapped in a block, which the endBlock after
                    // respondedAt must close so that the next item starts at the right position.
                    reader.beginBlock(1);
                    if (reader.readBoolean()) {
                        reader.beginBlock(1);
                        invitationPair = new Invitation.InvitationPair(
                                (UserId) UserId.SERIALIZER.read(reader),
                                (UserId) UserId.SERIALIZER.read(reader)
                        );
                        reader.endBlock();
                    }
                    else {
                        invitationPair = null;
                    }
                    item = new Invitation(invitationPair);
                    item.note = reader.readString();
                    item.sentAt = (Session) Session.SERIALIZER.read(reader);
                    item.respondedAt = (Session) Session.SERIALIZER.read(reader);
                    reader.endBlock();
                }
                else {
                    // A null item still goes through bindListener and add.
                    item = null;
                }
                client.bindListener(item);
                idCache.add(item);
                i++;
            }
            RpcClient.completeBatch(callback, idCache, ascending);
            return;
        }
        callback.onFailure(
                (Exception) SerializableException.SERIALIZER.read(reader)
        );
    }
}
