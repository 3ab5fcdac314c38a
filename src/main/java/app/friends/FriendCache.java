/*
 * Holds one user's friend state on the render thread: contact records, timed contacts split into
 * flagged and unflagged caches, and a Session cutoff for incremental loading. refresh sends two
 * requests under one root loader, a paged friend list and an item list of timed contacts, both
 * starting from cutoff. It merges their results in the handler attached to that loader. Concurrent
 * refresh calls are coalesced through pendingCallbacks, which is non-null while a load is in
 * flight. refreshIfStale uses lastRefresh and backedOff to decide whether to start one, and
 * loadStatus answers from records before falling back to a single-item fetch.
 */
package app.friends;

import account.UserId;

import app.contact2.ContactRecord;
import app.contact2.ContactStatus;
import app.contact2.TimedContact;

import app.ids.IdCache;
import app.ids.Pair;
import app.ids.TimeUuid;

import app.loader.Loader;
import app.loader.ValueLoadCallback;


import app.network.CachingManager;
import app.network.ForwardingManager;

import app.pages.ItemListCallback;
import app.pages.ItemListLoader;

import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;

import app.rpc.client.RpcClient;
import app.rpc6.RpcInterface;

import app.store2.KeyedCache;
import app.store2.ObjectList;

import app.time.Session;
import q2.Request;

public final class FriendCache extends ForwardingManager
{
    public final UserId userId;
    public final ObjectList<ContactRecord> records = new ObjectList<>(128, 0);
    public final KeyedCache<UserId, TimedContact> unflagged = new KeyedCache<>(128);
    public final KeyedCache<UserId, TimedContact> flagged = new KeyedCache<>(128);
    /**
     * Newest lastSeen across the cached data, minus an overlap margin. It stays null until a
     * successful refresh finds at least one entry, and while null both requests are sent without a
     * cutoff.
     */
    public Session cutoff = null;
    /**
     * Callers waiting on the load in flight; null means no load is running. Guarded by lock.
     */
    public ObjectList<VoidCallback> pendingCallbacks;
    /**
     * Time of the last completed refresh, successful or not. Long.MIN_VALUE means never checked,
     * and refreshIfStale replaces it on first use.
     */
    public long lastRefresh;
    /**
     * Set when the last refresh failed; it widens the staleness threshold in refreshIfStale by
     * 60000.
     */
    public boolean backedOff;
    public final Object lock = new Object();

    public FriendCache(BondManager delegate, UserId userId)
    {
        super(delegate);
        this.userId = userId;
        this.lastRefresh = Long.MIN_VALUE;
        this.backedOff = false;
    }

    /**
     * Answers from local records when one matches the target. Otherwise it fetches the single
     * record for the pair (this user, target), and StatusCallback reduces that record to its
     * status, which is null when no record comes back.
     */
    public final void loadStatus(ValueLoadCallback callback, UserId target)
    {
        RenderThreadCheck.check();

        // the last matching record wins
        ContactRecord record = null;
        for(int i = 0; i < records.size; ++i)
        {
            if(records.get(i).getTarget().equals(target))
            {
                record = records.get(i);
            }
        }

        if(record != null)
        {
            callback.onSuccess(record.status);
        }
        else
        {
            ((RpcClient) ((BondManager) base).pageListing).fetchItem(
                new StatusCallback(callback),
                new ContactRecord.ContactPair(userId, target),
                false);
        }
    }

    /**
     * Sends the flag change for target. On success, RemoveRecordCallback drops the local record
     * when flag is false, then refreshes.
     */
    public final void sendUpdate(MainThreadVoidCallback callback, UserId target, boolean flag)
    {
        RenderThreadCheck.check();
        ((RpcInterface) ((BondManager) base).delegate).sendRequestWithFlag(new RemoveRecordCallback(this, flag, target, callback), userId, target, flag);
    }

    public final void refresh(VoidCallback callback)
    {
        RenderThreadCheck.check();

        boolean start = false;
        // Only the caller that finds no pending list starts a load. Later callers just append to
        // the list and are notified by the same completion.
        synchronized(lock)
        {
            ObjectList<VoidCallback> callbacks = this.pendingCallbacks;

            if(callbacks == null)
            {
                start = true;
                callbacks = new ObjectList<>(2, 0);
            }

            callbacks.add(callback);
            this.pendingCallbacks = callbacks;
        }

        if(start)
        {
            // Slots that receive the two child results; the completion handler reads list.value
            // and timed.value from them.
            final Loader.SlotHolder list = new Loader.SlotHolder<>();
            final Loader.SlotHolder timed = new Loader.SlotHolder<>();

            Loader.RootLoader ldr = Loader.RootLoader.createRoot();

            ((BondManager) base).requestFriends(
                ldr.spawnChild(list),
                userId,
                cutoff,
                true);

            // Builds the timed-contact request inline, using the same header and optional user and
            // cutoff fields as requestFriends but without the sort flag, and sends it on the
            // item-list loader.
            BondManager manager = (BondManager) base;
            ValueLoadCallback timedCallback = ldr.spawnChild(timed);
            UserId user = userId;
            Session after = cutoff;
            ItemListLoader loader = (ItemListLoader) manager.itemListing;

            try
            {
                Request.Builder writer = loader.newRequest();
                writer.writeByte((byte) 11);
                writer.writeLong(0L);
                writer.writeLong(64L);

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

                writer.writeBoolean(false);
                writer.send(new ItemListCallback(loader, timedCallback));
            }
            catch(Exception e)
            {
                // A failure to build or send is reported to the child callback rather than thrown
                // out of refresh.
                timedCallback.onFailure(e);
            }

            ldr.attachCallDone(new MainThreadVoidCallback()
            {
                @Override
                public final void dispatchFailure(Exception e)
                {
                    ObjectList<VoidCallback> callbacks;

                    // On failure the pending list is cleared under lock, the attempt time is
                    // recorded and backedOff is set, so refreshIfStale waits an extra 60000 before
                    // retrying. Every queued caller then gets the exception outside the lock.
                    synchronized(lock)
                    {
                        callbacks = pendingCallbacks;
                        pendingCallbacks = null;
                        lastRefresh = Session.now();
                        backedOff = true;
                    }

                    if(callbacks != null)
                    {
                        for(int i = 0; i < callbacks.size; ++i)
                        {
                            callbacks.get(i).onFailure(e);
                        }
                    }
                }

                @Override
                public final void dispatchSuccess()
                {
                    // Merges fetched records by target. A record with an existing target replaces
                    // the old one in place; otherwise it is appended.
                    for(int i = 0; i < ((IdCache) list.value).list.size; ++i)
                    {
                        ContactRecord record = (ContactRecord) ((IdCache) list.value).get(i);

                        boolean found = false;
                        for(int j = 0; j < records.size; ++j)
                        {
                            if(record.getTarget().equals(records.get(j).getTarget()))
                            {
                                found = true;
                                records.set(j, record);
                                // A record that became a friend drops its target from both
                                // timed caches, so they are filled again.
                                if(record.status == ContactStatus.ADDED_FRIEND)
                                {
                                    unflagged.remove(record.getTarget());
                                    flagged.remove(record.getTarget());
                                }
                                break;
                            }
                        }

                        if(!found)
                        {
                            records.add(record);
                        }
                    }

                    // Timed contacts are keyed by the second element of their pair and filed by
                    // their flagged bit. This loop does not remove the target from the other
                    // cache.
                    for(int i = 0; i < ((IdCache) timed.value).list.size; ++i)
                    {
                        TimedContact contact = (TimedContact) ((IdCache) timed.value).get(i);
                        UserId target = (UserId) ((Pair) contact.pair.item).second;

                        if(contact.flagged)
                        {
                            flagged.put(target, contact);
                        }
                        else
                        {
                            unflagged.put(target, contact);
                        }
                    }

                    // Moves cutoff to the newest lastSeen found in records and in both caches;
                    // overlap records whether it moved at all.
                    boolean overlap = false;

                    for(int i = 0; i < records.size; ++i)
                    {
                        Session session = records.get(i).lastSeen;
                        if(cutoff == null || cutoff.isBefore(session))
                        {
                            cutoff = session;
                            overlap = true;
                        }
                    }

                    for(int i = 0; i < unflagged.list.size; ++i)
                    {
                        Session session = unflagged.valueAt(i).lastSeen;
                        if(cutoff == null || cutoff.isBefore(session))
                        {
                            cutoff = session;
                            overlap = true;
                        }
                    }

                    for(int i = 0; i < flagged.list.size; ++i)
                    {
                        Session session = flagged.valueAt(i).lastSeen;
                        if(cutoff == null || cutoff.isBefore(session))
                        {
                            cutoff = session;
                            overlap = true;
                        }
                    }

                    // When cutoff moved, it is set 60000 ms earlier so the next request re-fetches
                    // that margin. Example: cutoff null and newest lastSeen 1005000 gives cutoff
                    // 945000. A later refresh whose newest is still 1005000 moves it to 1005000
                    // again and lands back on 945000.
                    if(overlap && cutoff != null)
                    {
                        cutoff = new Session(cutoff.millis - 60000);
                    }

                    ObjectList<VoidCallback> callbacks;

                    // Success clears backedOff, so the normal interval applies again.
                    synchronized(lock)
                    {
                        callbacks = pendingCallbacks;
                        pendingCallbacks = null;
                        lastRefresh = Session.now();
                        backedOff = false;
                    }

                    if(callbacks != null)
                    {
                        for(int i = 0; i < callbacks.size; ++i)
                        {
                            callbacks.get(i).onSuccess();
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing while a load is in flight. On the first call lastRefresh is placed 240000 in
     * the past. With relaxed false (interval 30000) a refresh starts at once; with relaxed true
     * (300000) it waits another 60000. After a failure the threshold grows by 60000, giving 90000
     * when not relaxed. A refresh also requires the manager to report an identity.
     */
    public final void refreshIfStale(boolean relaxed)
    {
        RenderThreadCheck.check();

        boolean refresh = false;

        synchronized(lock)
        {
            if(pendingCallbacks == null)
            {
                if(lastRefresh == Long.MIN_VALUE)
                {
                    lastRefresh = Session.now() - 240000L;
                }

                long interval = relaxed ? 300000L : 30000L;

                if(lastRefresh < Session.now() - interval - (backedOff ? 60000L : 0L))
                {
                    refresh = ((BondManager) base).hasIdentity();
                }
            }
        }

        if(refresh)
        {
            // refresh is called after the lock is released. It checks pendingCallbacks again
            // itself, so a racing caller only joins the existing load.
            refresh(VoidCallback.DEFAULT);
        }
    }

    @Override
    public final CachingManager getDelegate()
    {
        return (BondManager) base;
    }
}
