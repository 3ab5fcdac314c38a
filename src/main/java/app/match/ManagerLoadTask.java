/*
 * Third stage of room loading. After the room loads finish, it starts a match load for each room
 * that actually loaded, then hands all results to a SnapshotLoadTask. A failed room stage is only
 * logged, so the snapshot is still built from whichever rooms succeeded.
 */
package app.match;

import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import game.room.GameRoom;

public final class ManagerLoadTask extends VoidCallback {
    public final LoadTask loadTask;
    public final Loader.SlotHolder<GameRoom> slots[];

    public ManagerLoadTask(LoadTask loadTask, Loader.SlotHolder<GameRoom>[] holder) {
        this.loadTask = loadTask;
        this.slots = holder;
    }

    @Override
    public void onSuccess() {
        loadManagers();
    }

    @Override
    public void onFailure(Exception e) {
        Log2.errorCause("Error loading all room managers.", e);
        loadManagers();
    }

    public final void loadManagers() {
        // one result slot per loaded room
        Loader.SlotHolder[] holder = new Loader.SlotHolder[this.slots.length];
        final Loader.RootLoader loader = new Loader.RootLoader(false);
        // Without a view filter, no match loads start, so every holder stays null and the snapshot
        // holds no room data.
        if (loadTask.filter != null) {
            for (int i = 0; i < slots.length; i++) {
                GameRoom room = slots[i].value;
                if (room != null) {
                    Callback callback = (Callback) loader.spawnChild(holder[i] = new Loader.SlotHolder<>());
                    MatchLoader.loadMatch(
                        callback, room, loadTask.filter, loadTask.userId
                    );
                }
            }
        }

        // create callback, after room managers loaded
        loader.attachCallDone(new SnapshotLoadTask(this, holder));
    }
}
