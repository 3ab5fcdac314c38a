/*
 * Runs once the seat's enrolment list, and for JOINED also its save list, have been loaded into
 * the given slots. For JOINED_COUNT it builds RoomData from the enrolment list alone. Otherwise it
 * collects play IDs and game IDs from those lists and starts two batched fetches under a fresh
 * root loader. It then chains an ItemsLoadTask that combines the results once both fetches report.
 */
package app.match;

import app.ids.IdCache;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.match.RoomLoader.ViewFilter;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.PlayState;
import app.standings.SaveState;
import app.standings.TournamentEntry;
import game.room.GameRoom;

public final class JoinedFetchTask extends VoidCallback {
    public final ViewFilter mode;
    public final Callback callback;
    public final GameRoom room;
    public final Loader.SlotHolder<IdCache<PlayState, PlayId>> entries;
    /**
     * MatchLoader only spawns a loader child for this slot when mode is not JOINED_COUNT, so it is
     * read only in the else branch below.
     */
    public final Loader.SlotHolder<IdCache<SaveState, SaveState.SaveStateKey>> states;

    public JoinedFetchTask(ViewFilter mode, Callback callback, GameRoom room, Loader.SlotHolder<IdCache<PlayState, PlayId>> entries, Loader.SlotHolder<IdCache<SaveState, SaveState.SaveStateKey>> states) {
        this.mode = mode;
        this.callback = callback;
        this.room = room;
        this.entries = entries;
        this.states = states;
    }

    @Override
    public void onSuccess() {
        // JOINED_COUNT skips both batch fetches and the save list, which was never loaded in that
        // mode.
        if (mode == ViewFilter.JOINED_COUNT) {
            IdCache<PlayState, PlayId> play = entries.value;
            RoomData render = RoomData.create(room, null, play, null, null);
            callback.onSuccess(render);
        } else {
            final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> playsSlot = new Loader.SlotHolder<>();
            final Loader.SlotHolder<IdCache<GameRecord, GameId>> savesSlot = new Loader.SlotHolder<>();
            // Both children come from one root, so the callback attached at the end fires only
            // after the plays fetch and the saves fetch have both reported.
            Loader.RootLoader root = Loader.RootLoader.createRoot();

            ValueLoadCallback playsCallback = root.spawnChild(playsSlot);
            IdCache<PlayState, PlayId> entryList = entries.value;
            // Sized to the enrolment count; one play ID is added per enrolment, in the same order.
            IdCache.ArrayStore<PlayId> playIds = new IdCache.ArrayStore<>(entryList.list.size);
            for (long i = 0; i < entryList.list.size; ++i) {
                playIds.add(entryList.get(i).getPlayId());
            }
            room.playSheet.setTimeout(15000);
            // The double cast reinterprets the untyped loader child as the typed callback that
            // fetchBatch expects.
            room.playSheet.fetchBatch((Callback<IdCache<TournamentEntry, PlayId>>) (Callback) playsCallback, playIds, false);

            ValueLoadCallback savesCallback = root.spawnChild(savesSlot);
            IdCache<SaveState, SaveState.SaveStateKey> stateList = states.value;
            IdCache.ArrayStore<GameId> gameIds = new IdCache.ArrayStore<>(stateList.list.size);
            for (long i = 0; i < stateList.list.size; ++i) {
                gameIds.add(stateList.get(i).getGameId());
            }
            room.gameSheet.setTimeout(15000);
            room.gameSheet.fetchBatch((Callback<IdCache<GameRecord, GameId>>) (Callback) savesCallback, gameIds, false);

            // ItemsLoadTask keeps a reference to this task so it can reach room, entries, states
            // and the outer callback.
            root.attachCallDone(new ItemsLoadTask(this, playsSlot, savesSlot));
        }
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
