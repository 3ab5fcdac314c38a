/*
 * Single entry point that loads the data behind one room view. Each ViewFilter branch creates a
 * root loader and spawns one child per list, each filling its own SlotHolder. It starts the
 * fetches and then attaches a completion task that filters or combines the filled slots into
 * RoomData for the caller's callback. JOINED and JOINED_COUNT continue in JoinedFetchTask,
 * JOINABLE in PendingMatchFilter, VIEWABLE and VIEWABLE_ALL in ViewableMatchFilter, and COMPLETE
 * in an inline callback; any other mode throws.
 */
package app.match;

import account.UserId;
import app.error.UncheckedException;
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
import game.room.PlayersCallback;

public final class MatchLoader {
    public static void loadMatch(final Callback<RoomData> callback, final GameRoom room, ViewFilter mode, UserId seat) {
        if (mode == ViewFilter.JOINED || mode == ViewFilter.JOINED_COUNT) {
            final Loader.SlotHolder<IdCache<PlayState, PlayId>> entries = new Loader.SlotHolder<>();
            // Created in both joined modes but only given a loader child for JOINED, so under
            // JOINED_COUNT it stays unfilled.
            final Loader.SlotHolder<IdCache<SaveState, SaveState.SaveStateKey>> states = new Loader.SlotHolder<>();
            Loader.RootLoader invoker = Loader.RootLoader.createRoot();

            ValueLoadCallback entriesCallback = invoker.spawnChild(entries);
            room.refreshIfSeatChanged();
            room.enrolSheet.setTimeout(15000);
            // Fetches the seat's enrolment rows with Long.MAX_VALUE as the bound, through a
            // PlayersCallback built around the loader child.
            room.enrolSheet.fetchRangeNoFlag(new PlayersCallback(room, seat, entriesCallback), Long.MAX_VALUE, seat);
            if (mode != ViewFilter.JOINED_COUNT) {
                ValueLoadCallback statesCallback = invoker.spawnChild(states);
                room.gameEnrolSheet.setTimeout(15000);
                room.gameEnrolSheet.fetchRangeNoFlag(statesCallback, Long.MAX_VALUE, seat);
            }

            // Attached only after every child is spawned, so JoinedFetchTask waits for all the
            // fetches started here.
            invoker.attachCallDone(new JoinedFetchTask(mode, callback, room, entries, states));
        } else if (mode == ViewFilter.JOINABLE) {
            final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> entries = new Loader.SlotHolder<>();
            Loader.RootLoader invoker = Loader.RootLoader.createRoot();

            ValueLoadCallback entriesCallback = invoker.spawnChild(entries);
            // Loads every match in the range 0 to Long.MAX_VALUE; the joinability filtering
            // happens afterwards in PendingMatchFilter.
            room.playSheet.fetchItemList((Callback<IdCache<TournamentEntry, PlayId>>) (Callback) entriesCallback, 0, Long.MAX_VALUE, false);

            invoker.attachCallDone(new PendingMatchFilter(entries, room, callback));
        } else if (mode == ViewFilter.VIEWABLE || mode == ViewFilter.VIEWABLE_ALL) {
            final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> entries = new Loader.SlotHolder<>();
            Loader.RootLoader invoker = Loader.RootLoader.createRoot();

            ValueLoadCallback entriesCallback = invoker.spawnChild(entries);
            room.playSheet.fetchItemList((Callback<IdCache<TournamentEntry, PlayId>>) (Callback) entriesCallback, 0, Long.MAX_VALUE, false);

            // The mode is passed on so that the filter can keep unfinished matches for
            // VIEWABLE_ALL.
            invoker.attachCallDone(new ViewableMatchFilter(entries, mode, room, callback));
        } else if (mode == ViewFilter.COMPLETE) {
            final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> entries = new Loader.SlotHolder<>();
            final Loader.SlotHolder<IdCache<GameRecord, GameId>> states = new Loader.SlotHolder<>();
            Loader.RootLoader invoker = Loader.RootLoader.createRoot();

            ValueLoadCallback entriesCallback = invoker.spawnChild(entries);
            room.playSheet.fetchItemList((Callback<IdCache<TournamentEntry, PlayId>>) (Callback) entriesCallback, 0, Long.MAX_VALUE, false);

            ValueLoadCallback statesCallback = invoker.spawnChild(states);
            room.gameSheet.fetchItemListNoFlag((Callback<IdCache<GameRecord, GameId>>) (Callback) statesCallback, 0, Long.MAX_VALUE);

            // COMPLETE needs no filtering, so the inline callback hands both full lists straight
            // to RoomData.
            invoker.attachCallDone(new VoidCallback() {

                @Override
                public void onSuccess() {
                    IdCache<TournamentEntry, PlayId> entries2 = entries.value;
                    IdCache<GameRecord, GameId> states2 = states.value;
                    RoomData render = RoomData.create(room, entries2, null, states2, null);
                    callback.onSuccess(render);
                }

                @Override
                public void onFailure(Exception error) {
                    callback.onFailure(error);
                }
            });
        } else {
            throw new UncheckedException("No implementation for type " + mode + ".");
        }
    }
}
