/*
 * Wraps a completion callback. After a successful leave by the room's current user, it stores a
 * fresh PlayState for that play, stamped with the current session time and with every other field
 * cleared. It then sets the repository's joined-games fetch time to Long.MIN_VALUE and calls the
 * wrapped callback. Failures pass straight through.
 */
package game.room;

import account.UserId;
import app.render4.VoidCallback;
import app.standings.PlayId;
import app.standings.PlayState;
import app.time.Session;

public final class LeaveRoomCallback extends VoidCallback {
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
        if (userId.equals(current)) {
            Session now = Session.current();
            PlayId playId = this.playId;
            // The exit and remove callbacks delete the entry, but this one keeps a blank state
            // under the play id, keyed by play and user.
            PlayState state = new PlayState(new PlayState.PlayStateKey(playId, userId));
            state.savedAt = now;
            state.rank = null;
            state.owner = null;
            state.extra = null;
            state.revision = 0L;
            state.lastSeen = 0L;
            state.expiresAt = 0L;
            room.entryCache.put(playId, state);
            room.roomSource.joinedFetchedAt = Long.MIN_VALUE;
        }
        this.callback.onSuccess();
    }

    public LeaveRoomCallback(GameRoom room, UserId userId, PlayId playId, VoidCallback doneCallback) {
        this.gameRoom = room;
        this.userId = userId;
        this.playId = playId;
        this.callback = doneCallback;
    }
}
