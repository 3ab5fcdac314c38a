/*
 * Runs after a server call that removes a user's pending invitation. On success it drops that
 * user's cached invitation and resyncs. On failure it forces a full reload and then reports the
 * original error whether or not the reload succeeded.
 */
package app.session3;

import account.UserId;
import app.account3.RejectFriendCallback;
import app.log2.Log2;
import app.render4.VoidCallback;

public final class LogoutCallback extends VoidCallback.MainThreadVoidCallback
{
	public final SessionManager manager;
	public final UserId userId;
	public final VoidCallback callback;
	
	public LogoutCallback(SessionManager manager, UserId userId, RejectFriendCallback callback)
	{
		this.manager = manager;
		this.userId = userId;
		this.callback = callback;
	}
	
	@Override
	public final void dispatchFailure(Exception ex)
	{
		// MIN_VALUE makes the next fetch stale, so caches are cleared and rebuilt from a full
		// list.
		manager.lastSuccessTime = Long.MIN_VALUE;
		manager.fetchSessions(new MainThreadVoidCallback()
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
				dispatchSuccess();
			}
		});
	}
	@Override
	public final void dispatchSuccess()
	{
		UserId userId = this.userId;
		SessionManager manager = this.manager;
		
		// The invitation is removed locally first; fetchSessions then refreshes from the server
		// before the callback runs.
		manager.cachedEntries.remove(userId);
		manager.fetchSessions(callback);
	}
}
