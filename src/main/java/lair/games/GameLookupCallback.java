/*
 * Sits between GameLinkCallback and GameInfoCallback; every failure at this step goes to the
 * callback held by the GameLinkCallback, which is the one given to loadGameLink.
 */
package lair.games;

import app.error.ServerException;
import app.render4.Callback;
import app.standings.TournamentEntry;
import game.room.GameRoom;

/**
 * Receives the game looked up by play key, then requests its record.
 */
public final class GameLookupCallback
		extends Callback<TournamentEntry>
{
	public final GameLinkCallback owner;

	public final GameRoom<Object> session;

	public GameLookupCallback(
			final GameLinkCallback owner,
			final GameRoom<Object> session)
	{
		this.owner = owner;
		this.session = session;
	}

	@Override
	public void onSuccess( final TournamentEntry game) {
		// A null entry means the play key matched nothing, so the chain stops with a not-found
		// ServerException instead of fetching the record.
		if (game != null) {
			final GameInfoCallback callback =
					new GameInfoCallback(this, game);
			this.session.gameSheet.fetchItem(callback,
					this.owner.gameRef,
					false);
		}
		else {
			this.owner.callback.onFailure(new ServerException(
					"TheGameCouldNotBeFoundETC[i18n]: "+
					"The game could not be found."));
		}
	}

	@Override
	public void onFailure( final Exception error) {
		this.owner.callback.onFailure(error);
	}
}
