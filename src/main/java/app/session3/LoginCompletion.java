/*
 * Finishes a login once four loader slots hold the account, profile, chart data and membership
 * list. On success it copies them into the UserManager and seeds the user and team caches. It then
 * applies a secure network I/O requirement before reporting success. On failure the manager is
 * disposed and the cause is wrapped in a ServerException for the caller. Progress is passed
 * through unchanged.
 */
package app.session3;

import account.Account;
import account.AccountMode;
import account.ChartDataset;
import account.Membership;
import account.UserId;
import account.UserSeries;
import app.cache.TimedCache;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSetImpl;
import app.error.ServerException;
import app.factory.SceneHost;
import app.ids.IdCache;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;

public final class LoginCompletion extends VoidCallback.MainThreadVoidCallback
{
	public final UserManager manager;
	public final VoidCallback callback;
	public final Loader.SlotHolder<Account> first;
	public final Loader.SlotHolder<UserSeries> second;
	public final Loader.SlotHolder<ChartDataset> third;
	public final Loader.SlotHolder<IdCache<Membership, Membership.MembershipPair>> fourth;
	public final boolean secure;
	
	public LoginCompletion(UserManager manager, VoidCallback callback, Loader.SlotHolder<Account> first, Loader.SlotHolder<UserSeries> second, Loader.SlotHolder<ChartDataset> third, Loader.SlotHolder<IdCache<Membership, Membership.MembershipPair>> fourth, boolean secure)
	{
		this.manager = manager;
		this.callback = callback;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.secure = secure;
	}
	
	@Override
	public final void dispatchFailure(Exception ex)
	{
		// Disposes before reporting, so the caller never receives a half-initialised manager with
		// the error.
		manager.dispose();
		{
			ServerException ex2 = ServerException.of("ErrorLoggingInXETC[i18n]: Error logging in: \"{0}\".", ex, ex);
			callback.onFailure(ex2);
		}
	}
	@Override
	public final void dispatchSuccess()
	{
		// An account not in ENABLED_ROOT mode marks the manager disposed when system access is
		// off. The assignments below still run.
		if (first.value.mode != AccountMode.ENABLED_ROOT)
		{
			if (!AppRegistry.SystemAccess.isEnabled())
			{
				manager.disposed = true;
			}
		}
		
		// Slot values are read only here, on success, after the loader has filled them.
		manager.loginUser = first.value;
		manager.userProfile = second.value;
		manager.lobbyInfo = third.value;
		manager.userList = fourth.value;
		{
			// Either cache may be null; an entry is stored only when the cache exists.
			TimedCache<UserId, Account> cache = manager.userCache;
			if (cache != null)
			{
				cache.put(first.value.user, first.value);
			}
		}
		{
			TimedCache<UserId, Membership> cache = manager.teamCache;
			if (cache != null)
			{
				// Runs after userList is assigned above, and stores findClanEntry's result under
				// the login user's id.
				cache.put(first.value.user, manager.findClanEntry());
			}
		}
		// loggedIn takes the secure flag given at construction, not a value from the server.
		manager.loggedIn = secure;
		
		// A user allowed to send flagged chat must have secure network I/O on. Otherwise the login
		// is undone with dispose and reported as a failure, not a success. The check is skipped
		// when no game service exists.
		boolean moderators = ChatWindowRules.canSendFlagged(manager, false);
		if (moderators && SceneHost.SceneGlobals.gameService != null && !((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.isNetIoSecure())
		{
			manager.dispose();
			callback.onFailure(new ServerException("ModeratorsAreRequiredSecureNetworkIOETC[i18n]: Moderators are required to turn on \"Network I/O: Secure\" in the settings to login."));
		}
		else
		{
			callback.onSuccess();
		}
	}
	@Override
	public final void dispatchProgress(float percent)
	{
		callback.onProgress(percent);
	}
}
