/*
 * Adapts a membership-list callback to a single-value one. On success it forwards the list's first
 * membership to the wrapped callback, or null when the list is empty, and it passes failures
 * through unchanged.
 */
package app.session3;

import account.Membership;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;

public final class FirstDataCallback extends Callback<IdCache<Membership, Membership.MembershipPair>>
{
	@SuppressWarnings("rawtypes")
	public final Callback callback;

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void onSuccess(IdCache<Membership, Membership.MembershipPair> data)
	{
		if (data.list.size > 0L) {
			Membership member = data.get(0L);
			callback.onSuccess(member);
		} else {
			callback.onSuccess(null);
		}
	}

	@Override
	public final void onFailure(Exception e)
	{
		Callback cb = this.callback;
		cb.onFailure(e);
	}

	public FirstDataCallback(ValueLoadCallback callback)
	{
		super();
		this.callback = callback;
	}
}
