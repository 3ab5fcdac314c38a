/*
 * RPC client for tracks: requests carry pack URIs with hashes, query state is a track record, and
 * replies decode as contacts. Its one hand-written call, fetchTracks, builds a flagged request
 * tagged with an operation byte, optionally embeds the item's time id in a block, appends the
 * background flag, and sends it with a listener that decodes one contact, binds it to this client
 * and completes the caller's callback.
 */
package media;

import app.bytes.LookaheadReader;
import app.rpc.client.RpcClient;
import app.contact3.Contact;
import app.contact3.PackUri;
import app.contact3.PackUri.PackUriWithHash;
import app.error.SerializableException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.render4.Callback;
import q2.Request;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class TrackQuery extends RpcClient<Contact, PackUriWithHash, TrackRecord> implements TrackService {

    public final void fetchTracks(final Callback<Contact> callback,
                                  final PackUri item,
                                  final boolean bgTask) {
        try {
            final Request.Builder request = newFlaggedRequest();
            request.writeByte((byte) 10);
            // A null item is sent as a false flag with no block, so the reader can tell whether an
            // id follows.
            if (item != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, item.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }

            // The same bgTask value is passed to completeItem when the reply arrives.
            request.writeBoolean(bgTask);
            request.send(new Request.ResponseListener() {

                @Override
                public final void onResponse(final LookaheadReader reader) {
                    final boolean success = reader.readBoolean();
                    if (success) {
                        final Contact contact = (Contact) Contact.SERIALIZER17.read(reader);
                        bindListener(contact);
                        completeItem(callback, contact, bgTask);
                    } else {
                        callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
                    }
                }

                @Override
                public final void onFailure(final Exception cause) {
                    callback.onFailure(cause);
                }
            });
        } catch (final Exception cause) {
            // Any exception while building or sending the request is reported to the callback
            // instead of thrown.
            callback.onFailure(cause);
        }
    }

    @Override
    public final Serializer<PackUriWithHash> newItemSerializer() {
        return PackUriWithHash.serializer;
    }

    @Override
    public final Serializer<TrackRecord> newQuerySerializer() {
        return TrackRecord.SERIALIZER;
    }

    @Override
    public final Serializer<Contact> newItemDeserializer() {
        return Contact.SERIALIZER17;
    }

    public TrackQuery(final CompositeBranch parent,
                      final Salt client,
                      final UserManager store) {
        super(parent, client, store);
    }
}
