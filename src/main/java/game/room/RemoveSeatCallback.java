/*
 * After a successful seat removal for the room's current user, drops that play from entryCache and
 * sets the repository's joined-games fetch time to Long.MIN_VALUE, then calls the wrapped
 * callback. A failure is forwarded unchanged.
 */
package game.room;

import account.UserId;
import app.render4.VoidCallback;
import app.standings.PlayId;

public final class RemoveSeatCallback extends VoidCallback {
    public final GameRoom gameRoom;
    public final UserId userId;
    public final PlayId playId;
    public final VoidCallback callback;

    @Override
    public final void onFailure(Exception e) {
        this.callback.onFailure(e);
    }

    @Override
    public final void onSuccess() {
        GameRoom room = this.gameRoom;
        UserId current = room.getPrincipal();
        UserId userId = this.userId;
        // Removals for any other user skip both cache updates but still complete the wrapped
        // callback.
        if (userId.equals(current)) {
            room.entryCache.remove(this.playId);
            room.roomSource.joinedFetchedAt = Long.MIN_VALUE;
        }
        this.callback.onSuccess();
    }

    public RemoveSeatCallback(GameRoom room, UserId userId, PlayId playId, VoidCallback doneCallback) {
        this.gameRoom = room;
        this.userId = userId;
        this.playId = playId;
        this.callback = doneCallback;
    }
}
