/*
 * First step after loadPlayLink has the room: it looks up the play key in that room's play sheet
 * and hands the room to PlayLinkCallback, which builds the match loader.
 */
package lair.games;

import app.render4.Callback;
import app.standings.PlayId;
import game.room.GameRoom;
import game.room.MatchLoader;

/**
 * Resolves a play link once its room has been loaded.
 */
public final class PlayGameCallback
		extends Callback<GameRoom<Object>>
{
	public final Callback<MatchLoader<Object>> callback;

	public final PlayId gameKey;

	public PlayGameCallback(
			final Callback<MatchLoader<Object>> callback,
			final PlayId gameKey)
	{
		this.callback = callback;
		this.gameKey = gameKey;
	}

	@Override
	public void onSuccess( final GameRoom<Object> session) {
		final PlayLinkCallback point = new PlayLinkCallback(this, session);
		session.playSheet.fetchItem(point, this.gameKey, false);
	}

	@Override
	public void onFailure( final Exception error) {
		this.callback.onFailure(error);
	}
}
