/*
 * Runs after a server call that sets or removes one user's membership role. On success it patches
 * SessionManager's cached memberships before resyncing. On failure it forces a full reload, then
 * reports the original error whether or not the reload worked. Either way, the caller's callback
 * only fires after fetchSessions completes.
 */
package app.session3;

import account.Membership;
import account.UserId;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.security.Role;
import app.time.Session;

public final class LoginCallback extends VoidCallback.MainThreadVoidCallback
{
	public final SessionManager manager;
	public final Role level;
	public final UserId userId;
	public final String title;
	public final VoidCallback callback;
	
	public LoginCallback(SessionManager manager, Role level, UserId userId, String title, VoidCallback.MainThreadVoidCallback callback)
	{
		this.manager = manager;
		this.level = level;
		this.userId = userId;
		this.title = title;
		this.callback = callback;
	}
	
	@Override
	public final void dispatchFailure(Exception ex)
	{
		// With Long.MIN_VALUE, fetchSessions treats the cache as stale, because MIN_VALUE is below
		// now minus 1,800,000. It then clears both caches and asks for the full list instead of
		// changes since lastSyncTime.
		manager.lastSuccessTime = Long.MIN_VALUE;
		manager.fetchSessions(new VoidCallback.MainThreadVoidCallback()
		{
			@Override
			public void dispatchSuccess()
			{
				callback.onFailure(ex);
			}
			@Override
			public void dispatchFailure(Exception ex)
			{
				Log2.errorCause("Error obtaining latest data.", ex);
				// A failed reload is only logged, so the caller still gets the original exception
				// rather than the reload's.
				dispatchSuccess();
			}
		});
	}
	@Override
	public final void dispatchSuccess()
	{
		UserId userId = this.userId;
		SessionManager manager = this.manager;
		
		Role level = this.level;
		boolean found = false;
		
		// A non-null role means the user now holds a membership. That membership replaces the
		// entry with the same second user, or is appended if no such entry exists.
		if (level != null)
		{
			// Drops the user's pending invitation, since a membership now stands for them.
			manager.cachedEntries.remove(userId);
			
			for (int i = 0; i < manager.cachedSessions.size; i++)
			{
				Membership item = manager.cachedSessions.get(i);
				
				if (item.getSecondUser().equals(userId))
				{
					manager.cachedSessions.set(i, Membership.create(manager.userId, userId, level, title, Session.current()));
					found = true;
					break;
				}
			}
			if (!found)
			{
				manager.cachedSessions.add(Membership.create(manager.userId, userId, level, title, Session.current()));
			}
		}
		else
		{
			// A null role means the membership was removed; only the first matching entry is
			// dropped.
			for (int i = 0; i < manager.cachedSessions.size; i++)
			{
				Membership item = manager.cachedSessions.get(i);
				
				if (item.getSecondUser().equals(userId))
				{
					manager.cachedSessions.removeAt(i);
					break;
				}
			}
		}
		
		// Resyncs with the server before telling the caller, so the local patch is soon
		// overwritten by server data.
		manager.fetchSessions(callback);
	}
}
