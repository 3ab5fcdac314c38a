/*
 * Decodes a batch reply of ContactRecord items. A true flag is followed by a long count and that
 * many items, each bound to the loader and cached, then handed to RpcClient.completeBatch. A false
 * flag is followed by a serialized exception.
 */
package app.pages;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.contact2.ContactRecord;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import q2.Request;

public final class PageListCallback implements Request.ResponseListener
{

    public final PageListLoader loader;

    public final Callback callback;

    public final boolean keepOpen;

    @Override
    public void onResponse(LookaheadReader lr)
    {
        if(lr.readBoolean())
        {
            // A count of 0 or less gives an empty cache, which is still passed to completeBatch.
            long length = lr.readLong();

            IdCache<ContactRecord, ContactRecord.ContactPair> cache = new IdCache<>(length);

            for(long i = 0; i < length; i++)
            {
                ContactRecord item = (ContactRecord) ContactRecord.serializer.read(lr);
                // Binding happens before caching, so items in the completed batch already have
                // their listener.
                loader.bindListener(item);
                cache.add(item);
            }

            RpcClient.completeBatch(callback, cache, keepOpen);
        }
        else {
            callback.onFailure(SerializableException.SERIALIZER.read(lr));
        }
    }

    @Override
    public void onFailure(Exception pE)
    {
        callback.onFailure(pE);
    }

    public PageListCallback(PageListLoader pLoader, Callback pCallback)
    {
        callback = pCallback;
        loader = pLoader;
        // keepOpen is fixed to false by this constructor.
        keepOpen = false;
    }

}
