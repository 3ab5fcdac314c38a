/*
 * Second stage of room loading. Once the room list has been fetched, it drops listed rooms that
 * fail the time-range, recency and enabled checks. It then gets a GameRoom for each remaining
 * room, either from the repository cache or by opening it. Per-room results go into slot holders
 * indexed like the filtered list, and a ManagerLoadTask is attached to run once all of them are
 * done. A failure fetching the list goes straight to the caller's callback.
 */
package app.match;

import account.UserId;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.loader.Loader;
import app.profile.ProfileId;
import app.profile.Room;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.time.Session;
import clock.TimeControl;
import game.room.GameRoom;
import lair.games.CacheStoreCallback;
import lair.games.LairGameRepository;

public final class LoadTask extends VoidCallback {
    public final Loader.SlotHolder<IdCache<Room, ProfileId>> roomsHolder;
    public final RoomLoader.ViewFilter filter;
    public final TimeControl         from;
    public final TimeControl         to;
    public final LairGameRepository repository;
    public final UserId userId;
    public final Callback<RoomSnapshot>      callback;
    public LoadTask(
        RoomLoader.ViewFilter filter,
        Loader.SlotHolder<IdCache<Room, ProfileId>> rooms,
        TimeControl from,
        TimeControl         to,
        LairGameRepository repository,
        UserId userId,
        Callback<RoomSnapshot>      callback) {
        this.filter           = filter;
        this.roomsHolder = rooms;
        this.from = from;
        this.to = to;
        this.repository       = repository;
        this.userId           = userId;
        this.callback         = callback;
    }

     @Override
     public void onSuccess() {

         // apply filter to cached rooms
         if (filter != null) {
             // The index advances only when a room is kept, because removing at i shifts the next
             // room into index i. For example, with [A, B, C] and B inactive, i goes from 0 to 1,
             // B is removed, and C is then checked at index 1. The list is filtered in place, so
             // later stages see only the kept rooms.
             for (int i = 0; i < roomsHolder.value.list.size; ) {
                 Room room = roomsHolder.value.get(i);

                 boolean isActive = room.overlapsRange(from, to);

                 // keep only enabled rooms active within the last 80 minutes
                 Session idleTime = room.category;
                 // A room whose category session is null is also dropped.
                 isActive = isActive && idleTime != null && idleTime.millis >= Session.now() - 4800000L && room.enabled;

                 // handle inactive rooms
                 if (!isActive) {
                     roomsHolder.value.remove(i);
                 } else {
                     // advance to next room
                     i++;
                 }
             }
         }

         // load each room, from the cache when possible
         Loader.SlotHolder<GameRoom> rooms[] = new Loader.SlotHolder[(int) roomsHolder.value.list.size];
         Loader.RootLoader loader = new Loader.RootLoader(false);
         for (int i = 0; i < roomsHolder.value.list.size; i++) {
             final Room room = roomsHolder.value.get(i);
             // Each room's slot is stored in rooms[i] so ManagerLoadTask can match loaded rooms to
             // listed rooms by index.
             final ValueLoadCallback callback = loader.spawnChild(rooms[i] = new Loader.SlotHolder<>());

             GameRoom cached = repository.getCached(room.roomId);
             if (cached != null) {
                 // A cached room completes its child slot immediately, without a repository load.
                 callback.onSuccess(cached);
             } else {
                 CacheStoreCallback callback1 = new CacheStoreCallback(callback, repository);
                 GameRoom.open(callback1, repository, room);
             }
         }
         loader.attachCallDone(new ManagerLoadTask(this, rooms));
    }

     @Override
     public void onFailure(Exception e) {
         callback.onFailure(e);
     }
}
