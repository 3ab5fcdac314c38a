package lair.games;

import app.render4.Callback;
import game.room.MatchLoader;
import game.room.WorldSession;

/**
 * Requests the match from a loaded match loader and forwards the result.
 */
public final class GameSessionCallback
		extends Callback<MatchLoader<Object>>
{
	/**
	 * Receives both the final world session and any earlier failure.
	 */
	public final Callback<WorldSession<Object>> callback;

	/**
	 * Sole constructor.
	 *
	 * @param callback Object to notify of error or success after
	 * additional work.
	 */
	public GameSessionCallback(
			final Callback<WorldSession<Object>> callback)
	{
		this.callback = callback;
	}

	@Override
	public void onSuccess( final MatchLoader<Object> loader) {
		// Success here only means the loader arrived; the outer callback hears once the match
		// request finishes.
		loader.requestMatch(new ForwardCallback(
				this));
	}

	@Override
	public void onFailure( final Exception error) {
		this.callback.onFailure(error);
	}
}
