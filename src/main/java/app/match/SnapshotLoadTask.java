/*
 * Final stage of room loading. It assembles a RoomSnapshot from the loaded rooms and their match
 * data, then passes it to the callback given to LoadTask. Room slots and match slots share
 * indexes, so slot i in each array describes the same room. A failed match stage is logged, and a
 * snapshot is still delivered from whatever did load.
 */
package app.match;

import app.ids.IdCache;
import app.loader.Loader;
import app.log2.Log2;
import app.profile.ProfileId;
import app.profile.Room;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.IdMap;
import app.store2.KeyedCache;
import game.room.GameRoom;

public final class SnapshotLoadTask extends VoidCallback {
    public final ManagerLoadTask managerTask;
    public final Loader.SlotHolder[]     managerSlots;

    public SnapshotLoadTask(ManagerLoadTask task, Loader.SlotHolder[] slots) {
        this.managerTask = task;
        this.managerSlots = slots;
    }

    @Override
    public void onSuccess() {
        deliver();
    }

    @Override
    public void onFailure(Exception e) {
        Log2.errorCause("Error loading all plays.", e);
        deliver();
    }

    public final void deliver() {

        // prepare room map and array
        IdMap<ProfileId, GameRoom> pages = new IdMap<>(this.managerTask.slots.length);
        RoomData[] rooms = new RoomData[this.managerSlots.length];
        // A null room is left out of both pages and rooms, while a loaded room without match data
        // appears only in pages.
        for (int i = 0; i < this.managerTask.slots.length; i++) {
            GameRoom room = managerTask.slots[i].value;
            if (room != null) {
                pages.put(room.roomInfo.roomId, room);
                Loader.SlotHolder<RoomData> slot = managerSlots[i];
                RoomData data = slot != null ? slot.value : null;
                if (data != null) {
                    rooms[i] = data;
                }
            }
        }

        // deliver the snapshot
        Callback<RoomSnapshot> callback = managerTask.loadTask.callback;
        // plays is the list LoadTask filtered in place, so it can still list rooms whose load
        // failed; getStatus treats those as broken.
        IdCache<Room, ProfileId> plays = this.managerTask.loadTask.roomsHolder.value;
        RoomSnapshot snapshot = new RoomSnapshot();
        snapshot.pages = pages;
        snapshot.plays = plays;
        snapshot.rooms = new KeyedCache<>(rooms.length);
        for (int i = 0; i < rooms.length; i++) {
            RoomData room = rooms[i];
            if (room != null) {
                snapshot.rooms.put(room.room.roomInfo.roomId, room);
            }
        }
        callback.onSuccess(snapshot);
    }
}
