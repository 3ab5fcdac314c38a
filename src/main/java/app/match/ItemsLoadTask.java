/*
 * Finishes the full JOINED load after the batched match and game fetches started by
 * JoinedFetchTask have both completed. It removes rated matches from the fetched match list. It
 * then builds RoomData from its own two slots plus the enrolment and save slots held by the joined
 * task, and hands it to the joined task's callback. A failure goes straight to that callback.
 */
package app.match;

import app.ids.IdCache;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.TournamentEntry;

public final class ItemsLoadTask extends VoidCallback {
    public final JoinedFetchTask joinedTask;

    public final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> playsSlot;

    public final Loader.SlotHolder<IdCache<GameRecord, GameId>> savesSlot;

    public ItemsLoadTask(JoinedFetchTask joinedTask, Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> playsSlot, Loader.SlotHolder<IdCache<GameRecord, GameId>> savesSlot) {
        this.joinedTask = joinedTask;
        this.playsSlot = playsSlot;
        this.savesSlot = savesSlot;
    }

    @Override
    public void onSuccess() {
        // Walks backwards so that removing index i does not shift the entries that are still to be
        // visited.
        for (long i = playsSlot.value.list.size - 1; i >= 0; --i) {
            TournamentEntry play = playsSlot.value.get(i);
            if (play.rated) {
                playsSlot.value.remove(i);
            }
        }

        RoomData render = RoomData.create(joinedTask.room, playsSlot.value, joinedTask.entries.value, savesSlot.value, joinedTask.states.value);
        joinedTask.callback.onSuccess(render);
    }

    @Override
    public void onFailure(Exception error) {
        joinedTask.callback.onFailure(error);
    }
}
