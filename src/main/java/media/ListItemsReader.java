/*
 * Handles a reply for a value-load callback: after a true success flag it reads a long count,
 * decodes that many contacts, binds each to the track client and collects them in an id cache
 * before completing the batch; a false flag is followed by a serialized exception.
 */
package media;

import app.bytes.LookaheadReader;
import app.rpc.client.RpcClient;
import app.contact3.Contact;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import q2.Request;

public final class ListItemsReader implements Request.ResponseListener {

    public final TrackQuery service;
    public final Callback callback;
    public final boolean cached;

    /**
     * @param service the parent instance
     */
    public ListItemsReader(final TrackQuery service,
                           final ValueLoadCallback callback) {
        this.service = service;
        this.callback = callback;
        // Fixed at false; completeBatch receives it as the cached argument for every batch this
        // reader finishes.
        cached = false;
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        final boolean success = reader.readBoolean();
        if (success) {
            final long count = reader.readLong();
            final IdCache answer = new IdCache<>(count);
            // With a count of 0 nothing is decoded and an empty cache is completed.
            for (long i = 0L; i < count; ++i) {
                final Contact value = (Contact) Contact.SERIALIZER17.read(reader);
                service.bindListener(value);
                answer.add(value);
            }

            RpcClient.completeBatch(callback, answer, cached);
        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
        }
    }

    @Override
    public final void onFailure(final Exception cause) {
        callback.onFailure(cause);
    }
}
