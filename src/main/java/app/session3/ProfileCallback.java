/*
 * Completes a profile fetch started by UserManager.getProfile. The loaded profile is always passed
 * on to the caller. It is stored in profileCache, with its stale mark removed from
 * pendingProfileIds, only when the id has an entry in the manager's membership list.
 */
package app.session3;

import account.UserId;
import account.UserSeries;
import app.render4.Callback;

public final class ProfileCallback extends Callback.MainThreadCallback
{
	public final UserManager manager;
	public final UserId userId;
	public final Callback callback;

	public ProfileCallback(UserManager manager, UserId userId, Callback.MainThreadCallback callback)
	{
		super();
		this.manager = manager;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public final void dispatchSuccess(Object result)
	{
		UserSeries profile = (UserSeries) result;
		UserManager mgr = this.manager;
		UserId uid = this.userId;
		boolean isInTeam = mgr.isInTeam(uid);
		if (isInTeam) {
			mgr.profileCache.put(uid, profile);
			mgr.pendingProfileIds.remove(profile.key);
		}
		callback.onSuccess(profile);
	}

	@Override
	public final void dispatchFailure(Exception exception)
	{
		callback.onFailure(exception);
	}
}
