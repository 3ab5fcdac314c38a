/*
 * Passes the world session, or the error, from a match request unchanged to the callback held by
 * the owning GameSessionCallback.
 */
package lair.games;

import app.render4.Callback;
import game.room.WorldSession;

public final class ForwardCallback
		extends Callback<WorldSession<Object>>
{
	public final GameSessionCallback owner;

	public ForwardCallback(
			final GameSessionCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onSuccess( final WorldSession<Object> session) {
		this.owner.callback.onSuccess(session);
	}

	@Override
	public final void onFailure(final Exception error) {
		this.owner.callback.onFailure(error);
	}
}
