/*
 * Runs last in the plan load, after RoomManagerTask's batched play-sheet and enrollment fetches
 * have ended. It copies the fetched TournamentEntry and PlayState values onto the cached
 * plan-space handles whose room ID and play ID match, then completes the waiting callbacks.
 * Success and failure both go through applyLoaded, so partial results are still applied and the
 * callbacks are always told of success; a failure is only logged. The three arrays are parallel:
 * index i in each refers to the same room.
 */
package app.plan;

import app.model.TripHandle;

import app.standings.TournamentEntry;
import app.standings.PlayId;
import app.standings.PlayState;

import app.profile.ProfileId;

import app.ids.IdCache;
import app.ids.Region;
import app.ids.TimeUuid;

import app.loader.Loader.SlotHolder;

import app.log2.Log2;

import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;

import app.time.Session;

import game.room.GameRoom;

import app.store2.ObjectList;

public final class PlaySheetTask extends MainThreadVoidCallback {
    public final RoomManagerTask roomManagerTask;
    public final SlotHolder[] playSheetContainers;
    public final SlotHolder[] enrolIdCaches;

    public PlaySheetTask(RoomManagerTask roomManagerTask, SlotHolder[] playSheetContainers, SlotHolder[] enrolIdCaches) {
        this.roomManagerTask = roomManagerTask;
        this.playSheetContainers = playSheetContainers;
        this.enrolIdCaches = enrolIdCaches;
    }

    @Override
    public final void dispatchSuccess() {
        this.applyLoaded();
    }

    /**
     * Called if partial loading has failed.
     */
    @Override
    public final void dispatchFailure(Exception e) {
        Log2.errorCause("Error loading all play sheets and enrollments.", e);
        this.applyLoaded();
    }

    public final void applyLoaded() {
        PlanLoader planLoader = this.roomManagerTask.planDataTask.loader;
        // The flag is cleared once, and every handle's route is reset before enrollments are
        // applied. As a result, only handles with an enrollment from this fetch end up with a
        // route.
        if (planLoader.needsFullRefresh) {
            planLoader.needsFullRefresh = false;
            for (int i = 0; i < this.roomManagerTask.planDataTask.loader.planSpaceCache.list.size; ++i) {
                TripHandle handle = this.roomManagerTask.planDataTask.loader.planSpaceCache.valueAt(i);
                handle.route = null;
                handle.target = new Region(TimeUuid.newDefault());
            }
        }

        for (int i = 0; i < this.roomManagerTask.roomSheetContainers.length; ++i) {
            GameRoom room = (GameRoom) this.roomManagerTask.roomSheetContainers[i].value;
            // A room that failed to load leaves a null slot. RoomManagerTask built no requests for
            // it, so its slots in the other two arrays stay null and must not be read.
            if (room == null) {
                continue;
            }

            // Apply the fetched play sheets.
            ProfileId profileId = room.roomInfo.roomId;
            IdCache playSheetCache = (IdCache) this.playSheetContainers[i].value;
            // A null value means that room's play-sheet fetch gave nothing, and its enrollments
            // are still applied below.
            if (playSheetCache != null) {
                // Loop through all play IDs in the fetched sheet.
                for (long j = 0L; j < playSheetCache.list.size; ++j) {
                    // IdCache is read by long index here, and null entries are skipped.
                    TournamentEntry entry = (TournamentEntry) playSheetCache.get(j);
                    if (entry != null) {
                        PlayId id = entry.key;
                        // Forward the play sheet data to matching plan-spaces.
                        for (int k = 0; k < this.roomManagerTask.planDataTask.loader.planSpaceCache.list.size; ++k) {
                            TripHandle handle = this.roomManagerTask.planDataTask.loader.planSpaceCache.valueAt(k);
                            // Match the room ID and the play ID.
                            if (handle.trip.extra.equals(profileId) && handle.trip.info.equals(id)) {

                                if (entry.key.equals(handle.trip.info)) {
                                    handle.schedule = entry;
                                    handle.target = new Region(TimeUuid.newDefault());
                                }

                            }
                        }
                    }
                }
            }

            // Apply the fetched enrollments.
            IdCache enrolCache = (IdCache) this.enrolIdCaches[i].value;
            // Each enrollment is matched against every cached handle, so one PlayState can fill
            // several handles sharing the same room and play ID.
            if (enrolCache != null) {
                // Loop through all enrollment IDs of the requested room.
                for (long j = 0L; j < enrolCache.list.size; ++j) {
                    PlayState state = (PlayState) enrolCache.get(j);
                    if (state != null) {
                        // Search for matching plan-spaces.
                        PlayId playId = state.getPlayId();
                        for (int k = 0; k < this.roomManagerTask.planDataTask.loader.planSpaceCache.list.size; ++k) {
                            TripHandle handle = this.roomManagerTask.planDataTask.loader.planSpaceCache.valueAt(k);
                            // Check room ID and play ID.
                            if (!handle.trip.extra.equals(profileId)
                                || !handle.trip.info.equals(playId)
                                || !state.getPlayId().equals(handle.trip.info)) {
                                continue;
                            }
                            handle.route = state;

                            handle.target = new Region(TimeUuid.newDefault());
                        }
                    }
                }
            }
        }

        // The drain clears fullSync even when dispatchFailure led here, so the next refresh uses
        // the 25-second threshold.
        ObjectList<VoidCallback> mainCallbacks;
        synchronized (this.roomManagerTask.planDataTask.loader.lock) {
            mainCallbacks = this.roomManagerTask.planDataTask.loader.plannerStores;
            this.roomManagerTask.planDataTask.loader.plannerStores = null;
            this.roomManagerTask.planDataTask.loader.lastFetchTime = Session.now();
            this.roomManagerTask.planDataTask.loader.fullSync = false;
        }

        if (mainCallbacks != null) {
            for (int i = 0; i < mainCallbacks.size; ++i) {
                mainCallbacks.get(i).onSuccess();
            }
        }
    }
}
