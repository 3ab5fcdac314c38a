/*
 * Keeps a client-side cache of one user's peer memberships and invitations, filled from two server
 * queries. Calls to fetchSessions made while a load is running join it, and every queued callback
 * is told when that load finishes. A load is incremental, using a since time derived from the
 * newest timestamps seen, unless the last full load is over 30 minutes old; a full load clears
 * both caches first. refreshIfStale starts a fetch only when the last one is old enough. Callers
 * must be on the render thread, and the shared fetch state is changed under lock.
 */
package app.session3;

import account.Invitation;
import account.Membership;
import account.UserId;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.network.ForwardingManager;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.rpc8.DetailClient;
import app.rpc8.DetailListListener;
import app.rpc8.ItemClient;
import app.rpc8.ItemListListener;
import app.security.Role;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Session;
import q2.Request;

public final class SessionManager extends ForwardingManager
{
	public final UserId userId;
	/**
	 * Both start at Long.MIN_VALUE, so the first refreshIfStale fetches and the first fetch counts
	 * as stale.
	 */
	public long lastFetchTime, lastSuccessTime;
	/**
	 * Set true after a failed fetch and false after a success; while true, refreshIfStale waits an
	 * extra 60 seconds.
	 */
	public boolean fetching;
	/**
	 * Null until a load sees a timestamp; afterwards it is the newest until or respondedAt seen,
	 * minus one minute, and is sent as the since value.
	 */
	public Session lastSyncTime = null;
	/**
	 * Holds at most one membership per second user: merges replace a match before appending.
	 */
	public final ObjectList<Membership> cachedSessions = new ObjectList<>(128, 0);
	/**
	 * Pending invitations keyed by invitee; a user gets removed from here once a membership for
	 * them arrives.
	 */
	public final KeyedCache<UserId, Invitation> cachedEntries = new KeyedCache<>(128);
	
	// -- build --
	
	public SessionManager(UserId userId, UserManager main)
	{
		super(main);
		this.userId = userId;
		lastFetchTime = Long.MIN_VALUE;
		fetching = false;
		lastSuccessTime = Long.MIN_VALUE;
	}
	
	/**
	 * Gets the number of peers.
	 * 
	 * @return the number of peers
	 */
	public final long getLastAdminFetchTime()
	{
		// Despite its name this returns a count. It is 0 unless the delegate finds an entry for
		// this user whose kind is included in ADMIN; otherwise it is the number of cached
		// invitation entries.
		Membership clanEntry = getDelegate().findEntryByTeam(userId);
		if (clanEntry == null || !Role.ADMIN.includes(clanEntry.kind))
		{
			return 0;
		}
		
		// The thread check only runs on the admin path; the early return above skips it.
		RenderThreadCheck.check();
		long size = cachedEntries.list.size;
		return size;
	}
	
	// -- publish --
	
	public final Object lock = new Object();
	/**
	 * Non-null exactly while a load is running; every callback added here is notified once and the
	 * list is then discarded.
	 */
	public ObjectList<VoidCallback> pendingCallbacks;
	
	/**
	 * Checks if sessions need to be loaded from the server.
	 * 
	 * @param restored true to use the longer refresh interval
	 */
	public final void refreshIfStale(boolean restored)
	{
		RenderThreadCheck.check();
		
		boolean fetch;
		synchronized (lock)
		{
			// Waits 30 seconds, or 300 when restored, plus 60 after a failure. For example,
			// restored and failed last time gives 360,000 ms. No new fetch starts while
			// pendingCallbacks is non-null.
			fetch = (pendingCallbacks == null && lastFetchTime < Session.now() - (restored ? 300_000L : 30_000L) - (fetching ? 60_000L : 0L));
		}
		
		if (fetch)
		{
			fetchSessions(VoidCallback.DEFAULT);
		}
	}
	
	/**
	 * Forces an update of sessions from the server. Note that any callbacks would share the same loader, however, if you call load again later, it creates a new loader.
	 * 
	 * @param dm callback
	 */
	public final void fetchSessions(VoidCallback dm)
	{
		RenderThreadCheck.check();
		boolean fetch;
		synchronized (lock)
		{
			// Only the caller that finds no pending list starts the network load; later callers
			// just append and share its result.
			fetch = (pendingCallbacks == null);
			
			ObjectList<VoidCallback> pendingCallbacks;
			if (fetch)
			{
				pendingCallbacks = new ObjectList<>(2, 0);
			}
			else
			{
				pendingCallbacks = this.pendingCallbacks;
			}
			
			pendingCallbacks.add(dm);
			this.pendingCallbacks = pendingCallbacks;
		}
		
		if (fetch)
		{
			// Stale when the last full success is more than 1,800,000 ms (30 minutes) old. Stale
			// loads send no since value and clear the caches before merging.
			boolean stale = (lastSuccessTime < Session.now() - 1_800_000L);
			
			Loader.SlotHolder<IdCache<Membership, Membership.MembershipPair>> tp1 = new Loader.SlotHolder<>();
			Loader.SlotHolder<IdCache<Invitation, Invitation.InvitationPair>> tp2 = new Loader.SlotHolder<>();
			
			Loader.RootLoader tr = Loader.RootLoader.createRoot();
			{
				/*
				 * Look up
				 */
				{
					// Each child loader fills its own slot; the root reports done once its
					// children finish.
					ValueLoadCallback listener = tr.spawnChild(tp1);
					UserId user = userId;
					UserId.UserType type = UserId.UserType.PEER;
					// A null since asks for everything rather than only changes.
					Session since = (stale ? null : lastSyncTime);
					ItemClient client = (ItemClient) getDelegate().serverConnection;
					try
					{
						Request.Builder call = client.newRequest();
						// Fields are written in the order the server reads them. Each optional
						// value is a presence boolean, followed by a block only when present.
						call.writeByte2((byte) 3);
						call.writeLong(0L);
						call.writeLong(64L);
						if (user != null)
						{
							call.writeBoolean(true);
							call.beginBlock(1);
							TimeUuid.serializer.write(call, user.item);
							call.writeEnd();
						}
						else { call.writeBoolean(false); }
						UserId.UserType.SERIALIZER.write(call, type);
						if (since != null)
						{
							call.writeBoolean(true);
							call.beginBlock(1);
							call.writeLong(since.millis);
							call.writeEnd();
						}
						else { call.writeBoolean(false); }
						call.writeBoolean(false);
						call.send(new ItemListListener(client, listener));
					}
					catch (Exception ex)
					{
						// An error while building or sending the request goes to the child's
						// listener, the same path as a server-side failure.
						listener.onFailure(ex);
					}
				}
				{
					ValueLoadCallback listener = tr.spawnChild(tp2);
					UserId user = userId;
					UserId.UserType type = UserId.UserType.PEER;
					Session since = (stale ? null : lastSyncTime);
					// The invitation query uses the same field layout as the membership query, but
					// goes over the clan channel and is read with DetailListListener.
					DetailClient client = (DetailClient) getDelegate().clanChannel;
					try
					{
						Request.Builder call = client.newRequest();
						call.writeByte2((byte) 3);
						call.writeLong(0L);
						call.writeLong(64L);
						if (user != null)
						{
							call.writeBoolean(true);
							call.beginBlock(1);
							TimeUuid.serializer.write(call, user.item);
							call.writeEnd();
						}
						else { call.writeBoolean(false); }
						UserId.UserType.SERIALIZER.write(call, type);
						if (since != null)
						{
							call.writeBoolean(true);
							call.beginBlock(1);
							call.writeLong(since.millis);
							call.writeEnd();
						}
						else { call.writeBoolean(false); }
						call.writeBoolean(false);
						call.send(new DetailListListener(client, listener));
					}
					catch (Exception ex)
					{
						listener.onFailure(ex);
					}
				}
			}
			// Runs once both queries finish; success needs both slots filled.
			tr.attachCallDone(new VoidCallback.MainThreadVoidCallback()
			{
				@Override
				public void dispatchSuccess()
				{
					if (stale)
					{
						cachedSessions.clear();
						cachedEntries.clear();
					}
					
					/*
					 * Items
					 */
					for (int i = 0; i < tp1.value.list.size; i++)
					{
						Membership item = tp1.value.get(i);
						boolean update = false;
						
						{
							UserId user = item.getSecondUser();
							
							for (int j = 0; j < cachedSessions.size; j++)
							{
								Membership cachedSession = cachedSessions.get(j);
								
								if (user.equals(cachedSession.getSecondUser()))
								{
									cachedSessions.set(j, item);
									update = true;
									break;
								}
							}
						}
						
						if (!update)
						{
							cachedSessions.add(item);
						}
						
						cachedEntries.remove(item.getSecondUser());
					}
					
					/*
					 * Entries
					 */
					for (int i = 0; i < tp2.value.list.size; i++)
					{
						Invitation item = tp2.value.get(i);
						
						cachedEntries.put(item.getInvitee(), item);
					}
					
					boolean update = false;
					
					// Scans every cached item, old and new, so lastSyncTime ends at the newest
					// until or respondedAt present in the cache.
					for (int i = 0; i < cachedSessions.size; i++)
					{
						Membership item = cachedSessions.get(i);
						
						Session cachedTime = lastSyncTime;
						if (cachedTime == null || cachedTime.isBefore(item.until))
						{
							lastSyncTime = item.until;
							update = true;
						}
					}
					for (int i = 0; i < cachedEntries.list.size; i++)
					{
						Invitation item = cachedEntries.valueAt(i);
						
						Session cachedTime = lastSyncTime;
						if (cachedTime == null || cachedTime.isBefore(item.respondedAt))
						{
							lastSyncTime = item.respondedAt;
							update = true;
						}
					}
					
					if (update)
					{
						Session cachedTime = lastSyncTime;
						if (cachedTime != null)
						{
							// Steps back one minute so changes stamped near the last seen time are
							// fetched again. For example, a newest stamp of 1,000,000 ms gives a
							// since of 940,000.
							lastSyncTime = new Session(cachedTime.millis - 60_000L);
						}
					}
					
					/*
					 * Finish up
					 */
					ObjectList<VoidCallback> pendingCallbacks;
					// Taking the list and clearing it under lock lets a later fetchSessions start
					// a fresh load. The callbacks run outside the lock.
					synchronized (lock)
					{
						pendingCallbacks = SessionManager.this.pendingCallbacks;
						SessionManager.this.pendingCallbacks = null;
						
						lastFetchTime = Session.now();
						fetching = false;
						// Only a full (stale) load advances lastSuccessTime, so the next full
						// reload comes 30 minutes after the last full one.
						if (stale)
						{
							lastSuccessTime = lastFetchTime;
						}
					}
					if (pendingCallbacks != null)
					{
						for (int i = 0; i < pendingCallbacks.size; i++)
						{
							pendingCallbacks.get(i).onSuccess();
						}
					}
				}
				@Override
				public void dispatchFailure(Exception ex)
				{
					ObjectList<VoidCallback> pendingCallbacks;
					synchronized (lock)
					{
						pendingCallbacks = SessionManager.this.pendingCallbacks;
						SessionManager.this.pendingCallbacks = null;
						
						lastFetchTime = Session.now();
						// Marks the failure so refreshIfStale waits an extra 60 seconds before
						// retrying; caches are left unchanged.
						fetching = true;
					}
					if (pendingCallbacks != null)
					{
						for (int i = 0; i < pendingCallbacks.size; i++)
						{
							pendingCallbacks.get(i).onFailure(ex);
						}
					}
				}
			});
		}
	}
	
	@Override
	public final UserManager getDelegate()
	{
		// The cast holds because the constructor passes a UserManager as the forwarded base.
		return (UserManager) base;
	}
}
