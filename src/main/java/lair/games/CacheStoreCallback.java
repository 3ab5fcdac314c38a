/*
 * Stores a freshly loaded game room in the owner's timed cache under its room id before handing it
 * on; failures skip the cache.
 */
package lair.games;

import app.cache.TimedCache;
import app.render4.Callback;
import game.room.GameRoom;

public final class CacheStoreCallback extends Callback<GameRoom<Object>> {
	public final LairGameRepository owner;

	public final Callback callback;

	public CacheStoreCallback(
			final Callback callback,
			final LairGameRepository owner)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess( final GameRoom<Object> session) {
		// Uses the same lock3 that getCached takes, so a put never interleaves with a lookup or a
		// session clear.
		synchronized (this.owner.lock3) {
			final TimedCache gameCache =
					this.owner.gameCache;
			if (gameCache != null)
				gameCache.put(session.roomInfo.roomId, session);
		}
		this.callback.onSuccess(session);
	}

	@Override
	public final void onFailure(final Exception error) {
		this.callback.onFailure(error);
	}
}
