/*
 * Final step of the game-link chain, reached from GameLookupCallback; every outcome goes to the
 * callback held by the GameLinkCallback two owners up.
 */
package lair.games;

import app.error.ServerException;
import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;
import app.standings.GameRecord;
import app.standings.TournamentEntry;
import game.room.MatchLoader;
import game.room.WorldSession;

/**
 * Combines the looked-up game with its record into a world session.
 */
public final class GameInfoCallback
		extends MainThreadCallback<GameRecord>
{
	public final GameLookupCallback owner;

	public final TournamentEntry gameInfo;

	public GameInfoCallback(
			final GameLookupCallback owner,
			final TournamentEntry gameInfo)
	{
		this.owner = owner;
		this.gameInfo = gameInfo;
	}

	@Override
	public void dispatchSuccess( final GameRecord gameRec) {
		// A null record ends the chain with a ServerException instead of building a session.
		if (gameRec != null) {
			final Callback callback = this.owner.owner.callback;
			// The loader pairs the room from the lookup step with the entry found by play key, and
			// the session then pairs that loader with the record.
			final MatchLoader loader =
					new MatchLoader<Object>(this.owner.session, this.gameInfo);
			callback.onSuccess(new WorldSession<Object>(
					loader,
					gameRec));
		}
		else {
			this.owner.owner.callback.onFailure(
					new ServerException("Game info returned was 'null'."));
		}
	}

	@Override
	public void dispatchFailure( final Exception error) {
		this.owner.owner.callback.onFailure(error);
	}
}
