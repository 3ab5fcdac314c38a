/*
 * Completes a refresh started by pollJoinedGames: on either outcome it restamps joinedFetchedAt,
 * so the next poll waits its full interval.
 */
package lair.games;

import app.log2.Log2;
import app.match.RoomSnapshot;
import app.render4.Callback.MainThreadCallback;
import app.time.Session;

public final class JoinedListRefreshCallback
		extends MainThreadCallback<app.match.RoomSnapshot>
{
	public final LairGameRepository owner;

	public JoinedListRefreshCallback(
			final LairGameRepository owner)
	{
		this.owner = owner;
	}

	@Override
	public final void dispatchSuccess( final RoomSnapshot result) {
		// Long.MIN_VALUE means resetSessionIfChanged ran while the request was out; it is kept so
		// that the next poll fetches at once.
		if (this.owner.joinedFetchedAt != Long.MIN_VALUE)
			this.owner.joinedFetchedAt = Session.now();

	}

	@Override
	public final void dispatchFailure(final Exception error) {
		Log2.errorCause("Error loading latest JOINED games list.", error);
		if (this.owner.joinedFetchedAt != Long.MIN_VALUE)
			this.owner.joinedFetchedAt = Session.now();

	}
}
