package app.match;

import app.render4.RenderThreadCheck;
import app.ids.IdCache;
import app.ids.Pair;
import app.profile.ProfileId;
import app.profile.Room;
import app.progression.TournamentFormat;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.store2.IdMap;
import app.store2.KeyedCache;
import app.time.Session;
import clock.TimeControl;
import game.room.GameRoom;

/** Snapshot of the current state of all rooms */
public final class RoomSnapshot {

    /** loaded rooms by id */
    public IdMap<ProfileId, GameRoom> pages;

    /** listed rooms */
    public IdCache<Room, ProfileId> plays;

    /** room data by room id */
    public KeyedCache<ProfileId, RoomData> rooms;

    /** cached result of {@link #getStatus()} */
    public RoomStatus status;

    /** @return loaded room with the given id, if any */
    public final GameRoom getPage(ProfileId roomId) {
        // pages is null on a snapshot that was built without going through create or deliver, so a
        // missing map reads as "no loaded page" rather than an error.
        if (pages != null) {
            return pages.get(roomId);
        }
        return null;
    }

    /** @return snapshot holding a single room */
    public static RoomSnapshot create(RoomData room) {
        // The three collections are each sized for one room and keyed by the same room id, so
        // getPage, getPlay and getRoom all agree on that single room.
        RoomSnapshot snapshot = new RoomSnapshot();
        snapshot.pages = new IdMap<>(1);
        snapshot.pages.put(room.room.roomInfo.roomId, room.room);
        snapshot.plays = new IdCache<>(1L);
        snapshot.plays.add(room.room.roomInfo);
        snapshot.rooms = new KeyedCache<>(1);
        snapshot.rooms.put(room.room.roomInfo.roomId, room);
        // Null marks the status as not yet computed; getStatus fills it on first call.
        snapshot.status = null;
        return snapshot;
    }

    /** removes from each room the entries that the matching room of source lists */
    public final void mergeFrom(RoomSnapshot source) {
        {
            // Only rooms present in both snapshots change; a room that source lacks is left
            // untouched.
            for (int i = 0; i < rooms.list.size; i++) {
                RoomData room = rooms.valueAt(i);
                RoomData update = source.getRoom(room.room.roomInfo.roomId);
                if (update != null) {
                    // remove any indicated items
                    for (int j = 0; j < update.items.list.size; j++) {
                        // Entries are removed by key, not by position, so the order of entries in
                        // source need not match this room.
                        room.removeItem(update.items.get((long)j).key);
                    }
                }
            }
        }

        // clear calculated value
        status = null;
    }

    /** @return room with matching id, if any */
    public final RoomData getRoom(ProfileId roomId) {
        // rooms is null when no room data was ever set, and the result is then treated the same as
        // an unknown id.
        return (this.rooms != null ? this.rooms.get(roomId) : null);
    }

    /**
     * Assumes plays is set; every snapshot built by create or deliver has it.
     */
    public final long getPlayCount() {
        return plays.list.size;
    }

    /** @return status of the listed rooms, computed on first use */
    public final RoomStatus getStatus() {

        // if cached status exists, return it
        if (this.status == null) {

            // calculate overall state
            Pair<MatchState,Session> overallState;
            {
                // MatchState.EMPTY is the fallback whenever nothing lower is found, so a snapshot
                // with no rooms in range reports EMPTY.
                MatchState EMPTY_STATE = MatchState.EMPTY;

                if (getPlayCount() != 0) {
                    overallState = new Pair<>(EMPTY_STATE, null);

                    // scan all records
                    for (int i = 0; i < getPlayCount(); i++) {
                        // Rooms outside the range from LIVE_FLASH to SLOW are skipped and never
                        // affect the overall state.
                        Room play = getPlay(i);
                        // only rooms within the time control range
                        if (play.overlapsRange(TimeControl.LIVE_FLASH, TimeControl.SLOW)) {
                            // check for page and resulting room state
                            boolean hasPage = getPage(play.roomId) != null;
                            // A room's state is the lowest state among its entries, and the
                            // overall state is the lowest among the rooms in range; lower ordinals
                            // therefore take priority.
                            Pair<MatchState,Session> currentState;
                            if (!hasPage) {
                                // a room without a loaded page is broken
                                currentState = new Pair<>(MatchState.BROKE, null);
                            } else {
                                // calculate matching item status
                                RoomData room = getRoom(play.roomId);
                                // A room whose data is missing or has no entries counts as EMPTY,
                                // not BROKE; only a missing page counts as BROKE.
                                if (room != null && room.items.list.size != 0) {

                                    currentState = new Pair<>(EMPTY_STATE, null);

                                    // scan records and process more specific states
                                    for (int j = 0; j < room.items.list.size; j++) {
                                        TournamentEntry item = room.items.get((long) j);
                                        if (item == null) {
                                            continue;
                                        }

                                        // only entries whose time control ordinal is 0 to 3
                                        if (item.scoring == null) {
                                            continue;
                                        }
                                        TimeControl control = item.scoring.timing.getTimeControl();
                                        // Entries with a time control ordinal outside 0 to 3 are
                                        // skipped, so later constants of TimeControl never take
                                        // part in the state.
                                        if (control.ordinal() < 0 || control.ordinal() > 3) {
                                            continue;
                                        }

                                        // get the record's overall state
                                        Pair<MatchState,Session> itemState = MatchState.overallState(item, room.getStatus(item.key), room.filters, room.records);

                                        // lower state wins; on a tie the session that compares first wins
                                        if (currentState == null || itemState.first.ordinal() < currentState.first.ordinal()) {
                                            currentState = itemState;
                                        } else if (itemState.first.ordinal() == currentState.first.ordinal() && itemState.second != null && (currentState.second == null || itemState.second.isBefore(currentState.second))) {
                                            currentState = itemState;
                                        }
                                    }
                                } else {
                                    // no items
                                    currentState = new Pair<>(EMPTY_STATE, null);
                                }
                            }
                            // update overall state
                            if (overallState == null || currentState.first.ordinal() < overallState.first.ordinal()) {
                                // overallState is never null at this point, so only the ordinal
                                // comparison decides.
                                overallState = currentState;
                            } else if (currentState.first.ordinal() == overallState.first.ordinal()) {
                                // same state: compare sessions
                                if (currentState.second != null && (overallState.second == null || currentState.second.isBefore(overallState.second))) {
                                    overallState = currentState;
                                }
                            }
                        }
                    }
                } else {
                    // no records
                    overallState = new Pair<>(EMPTY_STATE, null);
                }
            }

            // calculate interactive matches and total matches
            boolean isLive = overallState.first != MatchState.INPUT_ALIVE && overallState.first != MatchState.CLEAR_ALIVE;
            // Unlike the state scan, these counts cover every listed room, with no time control
            // range filter.
            int activeCount = 0;
            int totalCount = 0;
            Room focusPlay = null;
            TournamentEntry focusItem = null;
            GameRecord focusFilter = null;
            for (int i = 0; i < getPlayCount(); i++) {
                Room play = getPlay(i);
                RoomData data = getRoom(play.roomId);
                if (data != null) {
                    for (int j = 0; j < data.items.list.size; j++) {
                        TournamentEntry item = data.items.get(j);
                        if (item == null) {
                            continue;
                        }
                        PlayId id = item.key;
                        // The entry is looked up again by its own key, so the state is computed on
                        // whatever findById returns for that key.
                        TournamentEntry found = data.items.findById(id);
                        Pair<MatchState, Session> itemState = MatchState.overallState(found, data.getStatus(id), data.filters, data.records);
                        if (itemState.first == MatchState.INPUT_ALIVE || itemState.first == MatchState.CLEAR_ALIVE) {
                            activeCount++;
                        }
                        totalCount++;
                        // only live entries with a live time control can take the focus
                        if (item.progress.state == app.progression.Session.Phase.LIVE && item.format.getStatus() == TournamentFormat.STATUS && item.scoring != null && item.scoring.timing.getTimeControl().isLive()) {

                            // Only these five states qualify an entry to take the focus.
                            boolean goodState = itemState.first == MatchState.INPUT_ALIVE || itemState.first == MatchState.CLEAR_ALIVE || itemState.first == MatchState.PAUSE_ALIVE
                                || itemState.first == MatchState.PAUSE_AWAIT || itemState.first == MatchState.SETUP_ALIVE;
                            if (goodState) {
                                // first filter of this entry that has details
                                GameRecord nextFilter = null;
                                for (int k = 0; k < data.filters.list.size; k++) {
                                    GameRecord filter = data.filters.get(k);
                                    if (filter.owner.equals(id) && !filter.detail.isInit()) {
                                        nextFilter = filter;
                                        break;
                                    }
                                }
                                // The first qualifying entry always takes the focus; after that,
                                // an entry wins if it is the first to have a filter, or if its
                                // filter has a higher detail sequence. Ties keep the earlier
                                // entry.
                                boolean showNext = focusItem == null || (focusFilter == null && nextFilter != null) || (focusFilter != null && nextFilter != null && nextFilter.detail.turn > focusFilter.detail.turn);
                                if (showNext) {
                                    // store matching data
                                    focusFilter = nextFilter;
                                    focusItem = item;
                                    focusPlay = play;
                                }
                            }
                        }
                    }
                }
            }

            // The status is cached until mergeFrom clears it, so later changes to the collections
            // go unseen until then.
            status = new RoomStatus(isLive, activeCount, totalCount, focusPlay, focusItem, focusFilter);
        }

        return this.status;
    }

    public final Room getPlay(long i) {
        return this.plays.get(i);
    }

    /** class describing the current state of the room */
    public static final class RoomStatus {

        /** true unless the overall state is INPUT_ALIVE or CLEAR_ALIVE */
        public final boolean live;

        /** entry to focus */
        public final TournamentEntry focusItem;

        /** filter of the focused entry */
        public final GameRecord focusFilter;

        /** room of the focused entry */
        public final Room focusPlay;

        /** number of entries in INPUT_ALIVE or CLEAR_ALIVE state */
        public final int activeCount;

        /** number of entries in all rooms */
        public final int totalCount;

        /**
         * Filled lazily by describe.
         */
        public String label;

        public RoomStatus(boolean live, int activeCount, int totalCount, Room focusPlay, TournamentEntry focusItem, GameRecord focusFilter) {
            this.live = live;
            this.activeCount = activeCount;
            this.totalCount = totalCount;
            this.focusPlay = focusPlay;
            this.focusItem = focusItem;
            this.focusFilter = focusFilter;
            this.label = null;
        }

        public final String describe() {
            // With no entries, the label stays null and describe returns null.
            if (label == null && this.totalCount > 0) {
                // For example, 2 active of 5 gives "2/5"; 0 active of 5 gives the empty-set sign
                // followed by "/5".
                label = new StringBuilder().append(
                    this.activeCount > 0 ? this.activeCount + "/" : "\u2205/"
                ).append(this.totalCount).toString();
            }
            return label;
        }

        @Override
        public final String toString() {
            // Guard.check runs before every string conversion.
            RenderThreadCheck.check();
            return describe();
        }
    }
}
