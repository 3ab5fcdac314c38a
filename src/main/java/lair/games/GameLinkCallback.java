/*
 * First step after loadGameLink has the room: it looks up the play key in that room's play sheet
 * and hands the ids on through GameLookupCallback.
 */
package lair.games;

import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;
import app.standings.GameId;
import app.standings.PlayId;
import game.room.GameRoom;

/**
 * Resolves a game link once its room has been loaded.
 */
public final class GameLinkCallback
		extends Callback<GameRoom<Object>>
{
	public final Callback callback;

	public final GameId gameRef;

	/**
	 * Taken from the link's second field; gameRef comes from the third and is used only after this
	 * lookup succeeds.
	 */
	public final PlayId gameKey;

	public GameLinkCallback(
			final MainThreadCallback callback,
			final GameId gameRef,
			final PlayId gameKey)
	{
		this.callback = callback;
		this.gameRef = gameRef;
		this.gameKey = gameKey;
	}

	@Override
	public void onSuccess( final GameRoom<Object> session) {
		final GameLookupCallback callback =
				new GameLookupCallback(this, session);
		session.playSheet.fetchItem(callback, this.gameKey, false);
	}

	@Override
	public void onFailure( final Exception error) {
		this.callback.onFailure(error);
	}
}
