/*
 * Final step of the play-link chain; every outcome goes to the callback held by the owning
 * PlayGameCallback.
 */
package lair.games;

import app.error.ServerException;
import app.render4.Callback.MainThreadCallback;
import app.standings.TournamentEntry;
import game.room.GameRoom;
import game.room.MatchLoader;

/**
 * Wraps the looked-up game in a match loader for the room.
 */
public final class PlayLinkCallback
		extends MainThreadCallback<TournamentEntry>
{
	public final PlayGameCallback owner;

	public final GameRoom<Object> session;

	public PlayLinkCallback(
			final PlayGameCallback owner,
			final GameRoom<Object> session)
	{
		this.owner = owner;
		this.session = session;
	}

	@Override
	public void dispatchSuccess( final TournamentEntry puzzle) {
		// A null entry ends the chain with a not-found ServerException; otherwise the room and the
		// entry become a match loader.
		if (puzzle != null) {
			// The loader is passed on as built; no match is requested here.
			this.owner.callback.onSuccess(
					new MatchLoader<Object>(this.session, puzzle));
		}
		else {
			this.owner.callback.onFailure(new ServerException(
					"TheGameCouldNotBeFoundETC[i18n]: "+
					"The game could not be found."));
		}
	}

	@Override
	public void dispatchFailure( final Exception error) {
		this.owner.callback.onFailure(error);
	}
}
