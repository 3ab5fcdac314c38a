package app.match;

import app.ids.IdCache;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.PlayState;
import app.standings.SaveState;
import app.standings.TournamentEntry;

/**
 * Last stage of the JOINED mode. It drops rated matches and passes all four lists to RoomData.
 */
public final class ItemsLoadTask extends VoidCallback {
    public final JoinedFetchTask joinedTask;

    public final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> plays2;

    public final Loader.SlotHolder<IdCache<GameRecord, GameId>> saves2;

    public ItemsLoadTask(JoinedFetchTask joinedTask, Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> plays2, Loader.SlotHolder<IdCache<GameRecord, GameId>> saves2) {
        this.joinedTask = joinedTask;
        this.plays2 = plays2;
        this.saves2 = saves2;
    }

    @Override
    public void onSuccess() {
        // Iterates from the end so that remove(i) does not shift the indices still to be visited.
        for (long i = plays2.value.list.size - 1; i >= 0; --i) {
            TournamentEntry play = (TournamentEntry) plays2.value.get(i);
            // Only matches are filtered. Enrolments and games of a rated match stay in their
            // lists.
            if (play.rated) {
                plays2.value.remove(i);
            }
        }

        IdCache<TournamentEntry, PlayId> plays3 = plays2.value;
        IdCache<PlayState, PlayId> entries2 = joinedTask.entries.value;
        IdCache<GameRecord, GameId> states2 = saves2.value;
        IdCache<SaveState, SaveState.SaveStateKey> states3 = joinedTask.states.value;
        RoomData render = RoomData.create(joinedTask.room, plays3, entries2, states2, states3);
        joinedTask.callback.onSuccess(render);
    }

    @Override
    public void onFailure(Exception error) {
        joinedTask.callback.onFailure(error);
    }
}
