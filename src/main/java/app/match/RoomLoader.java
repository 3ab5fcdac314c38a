/*
 * Entry point for room loading. It fetches the room list from the repository into a slot, then
 * runs LoadTask, which filters the rooms, loads them and assembles them into a RoomSnapshot for
 * the callback.
 */
package app.match;

import account.UserId;
import app.ids.IdCache;
import app.loader.Loader;
import app.profile.ProfileId;
import app.profile.Room;
import app.render4.Callback;
import clock.TimeControl;
import lair.games.LairGameRepository;

/** Loads rooms filtered by matching some {@link TimeControl}. */
public final class RoomLoader {

    /** View filter for loaded rooms. */
    public enum ViewFilter {

        JOINED,

        JOINED_COUNT,

        JOINABLE,

        VIEWABLE,

        VIEWABLE_ALL,

        COMPLETE
    }

    /**
     * key1 and key2 become LoadTask's from and to range. The callback is reached only after the
     * whole chain of loaders has finished.
     */
    public static void loadRooms(
        Callback<RoomSnapshot> callback,
        LairGameRepository repository,
        ViewFilter viewFilter,
        TimeControl key1,
        TimeControl key2,
        UserId userId
    ) {
        Loader.SlotHolder<IdCache<Room, ProfileId>> rooms = new Loader.SlotHolder<>();

        Loader.RootLoader loader = Loader.RootLoader.createRoot();
        repository.fetchGameList(loader.spawnChild(rooms));
        loader.attachCallDone(
            new LoadTask(viewFilter, rooms, key1, key2, repository, userId, callback)
        );
    }
}
