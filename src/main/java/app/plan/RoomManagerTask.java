package app.plan;

import app.model.TripHandle;

import app.standings.TournamentEntry;
import app.standings.PlayId;
import app.standings.PlayState.PlayStateKey;

import app.profile.ProfileId;

import app.ids.IdCache;
import app.ids.IdCache.ArrayStore;

import app.loader.Loader.RootLoader;
import app.loader.Loader.SlotHolder;
import app.loader.ValueLoadCallback;

import app.log2.Log2;

import app.render4.Callback;
import app.render4.VoidCallback.MainThreadVoidCallback;

import app.store2.ObjectList;

import game.room.GameRoom;
import game.room.PlayerListCallback;

import account.UserId;

public final class RoomManagerTask extends MainThreadVoidCallback {
    public final PlanDataTask planDataTask;
    public final SlotHolder[] roomSheetContainers;

    public RoomManagerTask(PlanDataTask planDataTask, SlotHolder[] sheetPos) {
        this.planDataTask = planDataTask;
        this.roomSheetContainers = sheetPos;
    }

    @Override
    public final void dispatchSuccess() {
        this.loadSheets();
    }

    /**
     * Called if partial loading has failed.
     */
    @Override
    public final void dispatchFailure(Exception cause) {
        Log2.errorCause("Error loading all room managers.", cause);
        this.loadSheets();
    }

    public final void loadSheets() {
        // Create a list for each request to hold the fetched sheet ID lists.
        SlotHolder[] sheetCache = new SlotHolder[this.roomSheetContainers.length];
        SlotHolder[] capSheet = new SlotHolder[this.roomSheetContainers.length];
        // This loader is built with false, the same as in PlanDataTask, so that it can carry on
        // through parts that fail.
        RootLoader multi = new RootLoader(false);

        // Build the requests.
        for (int i = 0; i < this.roomSheetContainers.length; ++i) {
            GameRoom sheet = (GameRoom) this.roomSheetContainers[i].value;
            if (sheet != null) {

            // Add to list if there is something that must be done.
            ProfileId profile = sheet.roomInfo.roomId;

            ArrayStore<PlayId> batchRequest = new ArrayStore<>(this.planDataTask.loader.planSpaceCache.list.size);
            ArrayStore<PlayId> capBatch = new ArrayStore<>(this.planDataTask.loader.planSpaceCache.list.size);

            // Add all plan-spaces for room to list as needed.
            for (int j = 0; j < this.planDataTask.loader.planSpaceCache.list.size; ++j) {
                TripHandle handle = this.planDataTask.loader.planSpaceCache.valueAt(j);
                // Check room ID.
                if (handle.trip.extra.equals(profile)) {
                    // Check if we need to add to id-list for play-sheet fetch.
                    if (handle.schedule == null) {
                        batchRequest.add(handle.trip.info);
                    }
                    // Check if we need to add to user id-list for enrollment fetch.
                    if (handle.route == null || this.planDataTask.loader.needsFullRefresh) {
                        capBatch.add(handle.trip.info);
                    }
                }
            }

            // Build play-sheet request.
                SlotHolder id = sheetCache[i] = new SlotHolder<>();
                ValueLoadCallback reader2 = multi.spawnChild(id);
                // A timeout of 15000 ms is set on the room's play sheet before the batch fetch.
                sheet.playSheet.setTimeout(15000L);
                sheet.playSheet.fetchBatch((Callback<IdCache<TournamentEntry, PlayId>>) (Callback) reader2, batchRequest, false);
                // Build enrollment request.
                SlotHolder cap = capSheet[i] = new SlotHolder<>();
                ValueLoadCallback reader1 = multi.spawnChild(cap);
            UserId user = sheet.getPrincipal();
                ObjectList<PlayId> ids = capBatch.list;
                ArrayStore<PlayStateKey> batch = new ArrayStore<>(ids.size);

                for (long e = 0L; e < ids.size; ++e) {
                    // Each enrollment key pairs a play ID with the room's user.
                    batch.add(new PlayStateKey(capBatch.get(e), user));
                }

                sheet.refreshIfSeatChanged();
                sheet.enrolSheet
                    .fetchBatch(new PlayerListCallback(sheet, reader1), batch, false);
            }
        }

        // Dispatch the request for all sheets.
        multi.attachCallDone(new PlaySheetTask(this, sheetCache, capSheet));
    }
}
