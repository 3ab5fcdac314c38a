/*
 * Adapts an account-list callback to a single-account one: the first account of the loaded list
 * goes to the wrapped callback, and failures pass straight through.
 */
package app.session3;

import account.Account;
import account.UserId;
import app.ids.IdCache;
import app.render4.Callback;

public final class FirstItemCallback extends Callback<IdCache<Account, UserId>>
{
	public final Callback callback;

	public FirstItemCallback(Callback callback)
	{
		super();
		this.callback = callback;
	}

	@Override
	public final void onSuccess(IdCache<Account, UserId> data)
	{
		Account account = data.get(0L);
		callback.onSuccess(account);
	}

	@Override
	public final void onFailure(Exception exception)
	{
		callback.onFailure(exception);
	}
}
