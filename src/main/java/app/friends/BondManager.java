/*
 * Manages friend data for the "bond" service: it builds paged friend-list requests and hands out
 * one FriendCache per user. requestFriends writes the user, an optional Session cutoff and an
 * optional sort flag into a request on the page-listing loader. FriendCache calls it during
 * refresh, alongside a matching item-list request it builds itself. Caches are created on first
 * request and reused afterwards.
 */
package app.friends;

import account.UserId;

import app.discovery.ServiceType;

import app.ids.TimeUuid;

import app.network.CachingManager;

import app.pages.ItemListing;
import app.pages.ItemListLoader;
import app.pages.PageListCallback;
import app.pages.PageListLoader;
import app.pages.PageListing;

import app.render4.Callback;

import app.rpc.client.RpcClient;

import app.rpc6.RpcImpl;
import app.rpc6.RpcInterface;

import app.session3.UserManager;

import app.store2.IdMap;

import app.time.Session;

import ping.PingService;
import q2.Request;

public final class BondManager extends CachingManager
{
    public static final ServiceType SERVICE = new ServiceType("bond");

    public final PageListing pageListing;

    public final ItemListing itemListing;

    /**
     * One FriendCache per user id, filled by getFriendCache, which adds entries but never replaces
     * one.
     */
    public final IdMap<UserId, FriendCache> caches = new IdMap<>(4);

    public BondManager(UserManager userManager, RpcImpl delegate, PageListLoader pageListing, ItemListLoader itemListing)
    {
        super(userManager, delegate);
        this.pageListing = pageListing;
        this.itemListing = itemListing;
    }

    /**
     * Results reach callback through a PageListCallback. Any exception while building or sending
     * the request goes to callback.onFailure instead of being thrown.
     */
    public final void requestFriends(
        Callback callback,
        UserId user,
        Session after,
        Boolean ascending)
    {
        PageListLoader loader = (PageListLoader) pageListing;

        try
        {
            Request.Builder writer = loader.newRequest();
            writer.writeByte((byte) 11);
            writer.writeLong(0L);
            writer.writeLong(64L);

            // Each optional field is written as a presence boolean. A one-slot block holding the
            // value follows only when it is present, so the reader can tell null from a value.
            if(user != null)
            {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, user.item);
                writer.writeEnd();
            }
            else
            {
                writer.writeBoolean(false);
            }

            // Same presence-flag layout as the user field, carrying the cutoff in milliseconds.
            if(after != null)
            {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                writer.writeLong(after.millis);
                writer.writeEnd();
            }
            else
            {
                writer.writeBoolean(false);
            }

            // ascending may be null, and it is written with its null state kept rather than forced
            // to true or false.
            writer.writeNullableBoolean(ascending);
            writer.writeBoolean(false);
            writer.send(new PageListCallback(loader, callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }

    /**
     * Repeated calls for one user return the same instance, so that user's pending callbacks,
     * cutoff and cached records are shared by all callers.
     */
    public final FriendCache getFriendCache(UserId userId)
    {
        FriendCache cache = caches.get(userId);
        if(cache == null)
        {
            cache = new FriendCache(this, userId);
            caches.put(userId, cache);
        }
        return cache;
    }

    @Override
    public final PingService getService()
    {
        return (RpcInterface) delegate;
    }

    @Override
    public final String getName()
    {
        return "bond";
    }
}
