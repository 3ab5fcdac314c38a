/*
 * Decodes a list reply of invitations for a ValueLoadCallback, using the same wire layout as
 * DetailListCallback: a success flag, an item count, then for each item an optional invitation
 * with an optional user pair, a note and two Session times. Each decoded item, null or not, is
 * bound to the DetailClient and added to an IdCache, which is then completed in one batch.
 */
package app.rpc8;

import account.Invitation;
import account.UserId;
import app.bytes.LookaheadReader;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.error.SerializableException;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.time.Session;

public final class DetailListListener implements Request.ResponseListener {
    public final DetailClient client;

    public final Callback listener;

    public final boolean ascending;

    public DetailListListener(
            DetailClient client,
            ValueLoadCallback listener
    ) {
        super();
        this.client = client;
        this.listener = listener;
        this.ascending = false;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.listener.onFailure(exception);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        long i = 0L;
        if (reader.readBoolean()) {
            long l = reader.readLong();
            IdCache idCache = new IdCache<>(l);
            while (i < l) {
                Invitation item;
                // Presence flag for this item; when it is set, the item's fields sit inside one
                // block.
                if (reader.readBoolean()) {
                    Invitation.InvitationPair invitationPair;
                    reader.beginBlock(1);
                    // Nested presence flag for the pair of UserIds. When it is clear, the
                    // Invitation is built with a null pair and the note and times follow directly.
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
                    item = null;
                }
                this.client.bindListener(item);
                idCache.add(item);
                i++;
            }
            RpcClient.completeBatch(this.listener, idCache, this.ascending);
            return;
        }
        // The failure branch reads the exception from the same reader, so in that case the reply
        // carries no count or items.
        this.listener.onFailure(
                (Exception) SerializableException.SERIALIZER.read(reader)
        );
    }
}
