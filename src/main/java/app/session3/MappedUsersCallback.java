/*
 * Second stage of loading team users. Given the membership list captured at construction and the
 * accounts loaded for those memberships' first users, it builds an account list aligned slot for
 * slot with the memberships and hands it to the TeamUsersCallback's own callback, which also
 * receives failures.
 */
package app.session3;

import account.Account;
import account.Membership;
import account.UserId;
import app.ids.IdCache;
import app.render4.Callback;

public final class MappedUsersCallback extends Callback<IdCache<Account, UserId>>
{
	public final UserManager.TeamUsersCallback loadCallback;
	public final IdCache memberships;

	@Override
	public final void onSuccess(IdCache<Account, UserId> data)
	{
		IdCache inputCache = this.memberships;
		IdCache<Account, UserId> result = new IdCache<Account, UserId>(inputCache.list.size);
		// Example: memberships [m1, null, m2], where m1 and m2 both name user U, give [U's
		// account, null, U's account]; findById matches by id, so the loaded list's order does not
		// matter.
		for (long i = 0; i < inputCache.list.size; i++) {
			Membership membership = (Membership) inputCache.get(i);
			if (membership != null) {
				result.add((Account) data.findById(membership.getFirstUser()));
			} else {
				result.add(null);
			}
		}
		this.loadCallback.callback.onSuccess(result);
	}

	@Override
	public final void onFailure(Exception exception)
	{
		Callback cb = this.loadCallback.callback;
		cb.onFailure(exception);
	}

	public MappedUsersCallback(UserManager.TeamUsersCallback loadCallback, IdCache memberships)
	{
		super();
		this.loadCallback = loadCallback;
		this.memberships = memberships;
	}
}
