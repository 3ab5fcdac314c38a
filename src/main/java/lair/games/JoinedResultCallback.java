/*
 * Splits a joined-games result for getJoinedGamesCached into two notices: the list goes to target,
 * then completion is signalled.
 */
package lair.games;

import app.match.RoomSnapshot;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;

public final class JoinedResultCallback
		extends Callback<app.match.RoomSnapshot>
{
	public final Callback<app.match.RoomSnapshot> target;

	public final VoidCallback completion;

	public JoinedResultCallback(
			final Callback<app.match.RoomSnapshot> target,
			final MainThreadVoidCallback completion)
	{
		this.target = target;
		this.completion = completion;
	}

	@Override
	public final void onSuccess( final RoomSnapshot result) {
		// Target gets the list first, so in fetchRooms the merge is done before the caller is
		// told.
		this.target.onSuccess(result);
		this.completion.onSuccess();
	}

	@Override
	public final void onFailure(final Exception error) {
		// On failure only completion receives the error.
		this.completion.onFailure(error);
	}
}
