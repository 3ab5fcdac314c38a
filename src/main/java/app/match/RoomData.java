package app.match;

import app.ids.IdCache;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.PlayState;
import app.standings.SaveState;
import app.standings.TournamentEntry;
import app.store2.ObjectList;
import game.room.GameRoom;

/** Rooms, scores and filters of a single room */
public final class RoomData {

    /** room */
    public GameRoom room;

    /** tournament entries for this room */
    public IdCache<TournamentEntry, PlayId> items;

    /** play states of the entries */
    public IdCache<PlayState, PlayId> statuses;

    /** game records of the entries */
    public IdCache<GameRecord, GameId> filters;

    /** save states of the game records */
    public IdCache<SaveState, SaveState.SaveStateKey> records;

    /** @return {@link RoomData} with the given manager element data */
    public static RoomData create(
        GameRoom room, IdCache<TournamentEntry, PlayId> items, IdCache<PlayState, PlayId> statuses, IdCache<GameRecord, GameId> filters, IdCache<SaveState, SaveState.SaveStateKey> records) {
        // The caches are stored as given, not copied, so later changes through either reference
        // are shared.
        RoomData data = new RoomData();
        data.room = room;
        data.items = items;
        data.statuses = statuses;
        data.filters = filters;
        data.records = records;
        return data;
    }

    /**
     * Removes the item, its status and its filters with their records.
     * */
    public final void removeItem(PlayId key) {
        // When the key is absent, findById may return null and that is passed to remove.
        if (this.items != null) {
            TournamentEntry item = this.items.findById(key);
            ((ObjectList) this.items.list).remove(item);
        }
        if (this.statuses != null) {
            // The loop walks backwards so removing at i never shifts an index that has not yet
            // been visited.
            for (long i = statuses.list.size-1; i >= 0; i--) {
                if (statuses.get(i).getPlayId().equals(key)) {
                    statuses.remove(i);
                }
            }
        }
        if (this.filters != null) {
            for (long i = filters.list.size-1; i >= 0; i--) {
                GameRecord filter = filters.get(i);
                if (filter.owner.equals(key)) {
                    filters.remove(i);
                    // The records of each removed filter are matched by the filter's key and
                    // removed with it.
                    if (this.records != null) {
                        for (long j = records.list.size-1; j >= 0; j--) {
                            if (records.get(j).getGameId().equals(filter.key)) {
                                records.remove(j);
                            }
                        }
                    }
                }
            }
        }
    }

    /** @return play state of the given entry key */
    public final PlayState getStatus(PlayId key) {
        if (statuses != null) {
            // The first matching status is returned; later duplicates for the same key are
            // ignored.
            for (long i = 0, len = statuses.list.size; i < len; i++) {
                PlayState status = statuses.get(i);
                if (status.getPlayId().equals(key)) {
                    return status;
                }
            }
        }
        return null;
    }
}
