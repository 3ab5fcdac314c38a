/*
 * First stage of the pack poll. It stores the reported total as manager.size and, when a checkout
 * is present, sends a request listing the URIs of the checkout's observed sheets. A
 * PackSheetsCallback built here finishes the poll. Without a checkout it only schedules the next
 * poll; on failure it logs and retries after 60000 while size is still unknown, otherwise after
 * 300000.
 */
package app.pack;

import app.contact3.PackUri;
import app.ids.IdCache;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.log2.Log2;
import media.ListItemReader;
import media.TrackQuery;
import app.render4.Callback;
import app.settings.Checkout;
import app.store2.ObjectList;
import app.time.Session;
import q2.Request;

public final class PackSizeCallback extends Callback.MainThreadCallback<Long> {

    public final Checkout document;

    public final PackManager manager;

    public PackSizeCallback(PackManager manager, Checkout document) {
        this.manager = manager;
        this.document = document;
    }

    @Override
    public final void dispatchFailure(Exception error) {
        Log2.debugError("Error polling pack size (total).", error);
        PackManager manager = this.manager;
        manager.nextPoll = Session.now() + (manager.size < 0L ? 60000L : 300000L);
    }

    @Override
    public final void dispatchSuccess(Long size) {
        // Size is stored before the checkout check, so it is kept even when no sheets request
        // follows.
        this.manager.size = size;
        Checkout document = this.document;
        if (document != null) {
            IdCache.ArrayStore observed = document.getObservers();
            IdCache.ArrayStore uris = new IdCache.ArrayStore<>(observed.list.size);
            ObjectList uriList = uris.list;

            for (long index = 0L; index < observed.list.size; ++index) {
                // Each observed item is a PackUriWithHash whose item is an ordered pair; the first
                // element of that pair is the URI sent in the request.
                uris.add((PackUri) ((Pair.OrderedPair) ((PackUri.PackUriWithHash) observed.get(index)).item).first);
            }

            PackSheetsCallback sheetsCallback = new PackSheetsCallback(
                    this, observed, uris, size);
            TrackQuery query = (TrackQuery) this.manager.service;

            try {
                Request.Builder request = query.newRequest();
                // Layout: the byte 11, the URI count as a long, then for each URI a flag, a block
                // opened with 1 holding its TimeUuid, and a final false flag.
                request.writeByte((byte) 11);
                request.writeLong(uriList.size);

                for (long index = 0L; index < uriList.size; ++index) {
                    PackUri uri = (PackUri) uris.get(index);
                    if (uri != null) {
                        request.writeBoolean(true);
                        request.beginBlock(1);
                        TimeUuid.serializer.write(request, uri.item);
                        request.writeEnd();
                    } else {
                        // A null URI is written as a lone false flag, so the entry count written
                        // above still matches.
                        request.writeBoolean(false);
                    }
                }

                request.writeBoolean(false);
                ListItemReader reader = new ListItemReader(query, sheetsCallback);
                request.send(reader);
            } catch (Exception e) {
                // A failure while building or sending goes to the sheets callback, which logs it
                // and sets the retry time.
                sheetsCallback.onFailure(e);
            }

        } else {
            PackManager manager = this.manager;
            // With no checkout there is nothing to compare, so the poll ends here and waits
            // 1800000.
            manager.nextPoll = Session.now() + 1800000L;
        }
    }
}
