/*
 * Refreshes the room info of an already cached game room with a newly fetched room before
 * forwarding that room; errors and progress go straight to the wrapped callback.
 */
package lair.games;

import app.profile.ProfileId;
import app.profile.Room;
import app.render4.Callback;
import game.room.GameRoom;
import game.room.RoomLoadCallback;

public final class GameFetchCallback
		extends Callback<Room>
{
	public final LairGameRepository owner;

	public final Callback callback;

	public GameFetchCallback(
			final RoomLoadCallback callback,
			final LairGameRepository owner)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(final Room response) {
		// A null response skips the cache refresh but is still forwarded to the callback as a
		// success.
		if (response != null) {
			final ProfileId roomId = response.roomId;
			final GameRoom<Object> session =
					this.owner.getCached(roomId);
			if (session != null) {
				session.roomInfo = response;
			}
		}
		this.callback.onSuccess(response);
	}

	@Override
	public final void onFailure(final Exception error) {
		this.callback.onFailure(error);
	}

	@Override
	public final void onProgress(final float progress) {
		this.callback.onProgress(progress);
	}
}
