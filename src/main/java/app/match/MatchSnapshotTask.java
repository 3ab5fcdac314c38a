/*
 * Builds RoomData for a single match from four slots filled elsewhere: the local player's match
 * entry, a play state, a save list and a game list. The entry is wrapped into a one-item list.
 * When gameConfig is non-null, the game list is pruned in place to games that have a matching
 * save, and the play state and saves are passed on as well. Otherwise only the entry and the
 * unpruned game list reach the callback.
 */
package app.match;

import account.UserId;
import app.game3.GamesListCallback;
import app.ids.IdCache;
import app.loader.Loader;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.PlayState;
import app.standings.SaveState;
import app.standings.TournamentEntry;
import game.room.GameRoom;

public final class MatchSnapshotTask extends VoidCallback {
    public final Callback callback;
    public final GameRoom client;
    public final UserId gameConfig;
    /**
     * These slots are untyped; the casts in onSuccess give them their element types.
     */
    public final Loader.SlotHolder localPlayer;
    public final Loader.SlotHolder turns;
    public final Loader.SlotHolder extras;
    public final Loader.SlotHolder remaining;

    public MatchSnapshotTask(Loader.SlotHolder localPlayer, Loader.SlotHolder turns, Loader.SlotHolder extras, Loader.SlotHolder remaining, GamesListCallback callback, GameRoom client) {
        this.callback = callback;
        this.client = client;
        this.gameConfig = null;
        this.localPlayer = localPlayer;
        this.turns = turns;
        this.extras = extras;
        this.remaining = remaining;
    }

    @Override
    public void onSuccess() {
        // Capacity 1, because the snapshot covers exactly one match.
        IdCache<TournamentEntry, PlayId> plays = new IdCache<>(1);
        plays.add((TournamentEntry) localPlayer.value);
        IdCache<PlayState, PlayId> entries = null;
        IdCache<SaveState, SaveState.SaveStateKey> states = null;
        if (gameConfig != null) {
            entries = new IdCache<>(1);
            entries.add((PlayState) turns.value);
            IdCache<SaveState, SaveState.SaveStateKey> saves = (IdCache<SaveState, SaveState.SaveStateKey>) extras.value;
            IdCache<GameRecord, GameId> games = (IdCache<GameRecord, GameId>) remaining.value;
            // i only advances when a game is kept, because after remove(i) the next game has slid
            // into index i.
            for (long i = 0; i < games.list.size; ) {
                GameId id = games.get(i).key;
                boolean localPlayer = false;
                // Each game is checked by a linear scan over all saves, so the cost grows with
                // games times saves.
                for (long j = 0; j < saves.list.size; ++j) {
                    SaveState state = saves.get(j);
                    if (state.getGameId().equals(id)) {
                        localPlayer = true;
                        break;
                    }
                }
                if (localPlayer) {
                    ++i;
                    continue;
                }
                games.remove(i);
            }
            states = saves;
        }
        // Reads the same object that the loop above pruned in place, so both branches pass the
        // same list reference.
        IdCache<GameRecord, GameId> games = (IdCache<GameRecord, GameId>) remaining.value;
        RoomData render = RoomData.create(client, plays, entries, games, states);
        callback.onSuccess(render);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
