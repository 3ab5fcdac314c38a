/*
 * Finishes the first step of a plan load once the three list requests from PlanLoader.loadPlanData
 * have all returned. It merges plans, plan-spaces and stops into the loader's caches, then drops
 * plan-spaces whose start time has passed. It also advances the three stored regions that the next
 * request sends as its starting point. If some plan-space lacks play data, or a full refresh is
 * pending, it loads the game room for each such room ID and hands over to RoomManagerTask.
 * Otherwise it completes the waiting callbacks itself.
 */
package app.plan;

import app.model.Plan;
import app.model.PlanId;
import app.model.PlanView;
import app.model.Stop;
import app.model.TripRecord;
import app.model.TripRecord.TripKey;
import app.model.TripHandle;

import app.profile.ProfileId;

import app.ids.IdCache;
import app.ids.Region;
import app.ids.TimeUuid;

import app.store2.ObjectList;
import app.store2.UniqueCache;

import app.loader.Loader.RootLoader;
import app.loader.Loader.SlotHolder;

import app.error.UncheckedException;

import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;

import app.time.Session;

public final class PlanDataTask extends MainThreadVoidCallback {
    public final PlanLoader loader;
    public final SlotHolder planContainer;
    public final SlotHolder planSpaceContainer;
    public final SlotHolder placeContainer;

    public PlanDataTask(PlanLoader loader1, SlotHolder plan, SlotHolder planSpace, SlotHolder place) {
        this.loader = loader1;
        this.planContainer = plan;
        this.planSpaceContainer = planSpace;
        this.placeContainer = place;
    }

    /**
     * The three SlotHolders are read as IdCache values. Their slots are filled by the RootLoader
     * children before this runs.
     */
    @Override
    public final void dispatchSuccess() {
        // Add all plans to our cache.
        for (int i = 0; i < ((IdCache) this.planContainer.value).list.size; ++i) {
            Plan plan = (Plan) ((IdCache) this.planContainer.value).get((long) i);
            PlanView view = this.loader.planCache.get(plan.id);
            // A missing view is created empty and stored before use, so every cached view ends up
            // with game set in this loop.
            if (view == null) {
                PlanId id = plan.id;
                view = new PlanView(id);
                view.game = null;
                view.extra = null;
                this.loader.planCache.put(id, view);
            }
            PlanId planId = plan.id;
            // A cached view must be keyed by its own plan ID. A mismatch aborts the whole update
            // with an unchecked exception.
            if (!view.id.equals(planId)) {
                throw new UncheckedException("Wrong plan ID.");
            }
            view.game = plan;
            // Every update to a view replaces its plan Region with a new one built from a new
            // TimeUuid.
            view.plan = new Region(TimeUuid.newDefault());

            // Mark the plan with the next location if available.
            Stop place = this.loader.sheetCache.get(plan.extraWare);
            // The stop is attached here only if it was cached by an earlier load. Stops arriving
            // in this batch are linked in the place loop below.
            if (place != null && view.game.extraWare.equals(place.key)) {
                view.extra = place;
                view.plan = new Region(TimeUuid.newDefault());
            }
        }

        // Add all plan-spaces to our cache.
        for (int i = 0; i < ((IdCache) this.planSpaceContainer.value).list.size; ++i) {
            TripRecord trip = (TripRecord) ((IdCache) this.planSpaceContainer.value).get((long) i);
            TripHandle handle = this.loader.planSpaceCache.get(trip.key);
            if (handle == null) {
                TripKey id = trip.key;
                handle = new TripHandle(id);
                handle.trip = null;
                handle.schedule = null;
                handle.route = null;
                this.loader.planSpaceCache.put(id, handle);
            }
            TripKey spaceId = trip.key;
            if (!handle.key.equals(spaceId)) {
                throw new UncheckedException("Wrong plan-space ID.");
            }
            handle.trip = trip;
            handle.target = new Region(TimeUuid.newDefault());
        }

        // Add all places to our cache.
        for (int i = 0; i < ((IdCache) this.placeContainer.value).list.size; ++i) {
            Stop place = (Stop) ((IdCache) this.placeContainer.value).get((long) i);
            // Each new stop is stored and then linked to every cached plan whose extraWare matches
            // its key. This covers plans whose stop arrived after them.
            this.loader.sheetCache.put(place.key, place);

            // Update places references for plans.
            for (int j = 0; j < this.loader.planCache.list.size; ++j) {
                PlanView view = this.loader.planCache.valueAt(j);
                if (view.game.extraWare.equals(place.key)) {
                    view.extra = place;
                    view.plan = new Region(TimeUuid.newDefault());
                }
            }
        }

        // Remove all obsolete plan-spaces from our cache.
        long now = Session.now();

        for (int i = 0; i < this.loader.planSpaceCache.list.size; ++i) {
            TripHandle handle = this.loader.planSpaceCache.valueAt(i);
            Session start = handle.trip.startTime;
            // A plan-space is removed once its trip start time is earlier than now. Handles with
            // no start time stay.
            if (start != null && start.millis < now) {
                // Plan-space ended.
                TripKey id = this.loader.planSpaceCache.keyAt(i);
                this.loader.planSpaceCache.remove(id);
                // i is stepped back so that the same index is checked again after the removal.
                --i;
            }
        }

        // Update the stored plan region.
        for (int i = 0; i < ((IdCache) this.planContainer.value).list.size; ++i) {
            Region plannedMoment = ((Plan) ((IdCache) this.planContainer.value).get((long) i)).extraB;
            // The stored region is replaced only when it is still null or the new region covers
            // it. For example, the first plan always sets it, and later plans replace it only by
            // covering it. loadPlanData sends this value as the request's starting region.
            if (this.loader.prevPlan == null || plannedMoment.covers(this.loader.prevPlan)) {
                this.loader.prevPlan = plannedMoment;
            }
        }

        // Update the stored plan-space region.
        for (int i = 0; i < ((IdCache) this.planSpaceContainer.value).list.size; ++i) {
            Region endpoint = ((TripRecord) ((IdCache) this.planSpaceContainer.value).get((long) i)).endpoint;
            if (this.loader.planSpaceMoment == null || endpoint.covers(this.loader.planSpaceMoment)) {
                this.loader.planSpaceMoment = endpoint;
            }
        }

        // Update the stored place region.
        for (int i = 0; i < ((IdCache) this.placeContainer.value).list.size; ++i) {
            Region station = ((Stop) ((IdCache) this.placeContainer.value).get((long) i)).station;
            if (this.loader.parentRoomStore == null || station.covers(this.loader.parentRoomStore)) {
                this.loader.parentRoomStore = station;
            }
        }

        // Set of room IDs for which to fetch data.
        UniqueCache<ProfileId> sheetRequiredSet = null;

        // When needsFullRefresh is set, every cached plan-space contributes its room ID. Otherwise
        // only those with no schedule yet do.
        for (int i = 0; i < this.loader.planSpaceCache.list.size; ++i) {
            TripHandle handle = this.loader.planSpaceCache.valueAt(i);
            // Check if we need play data for the plan-space.
            if (handle.schedule == null || this.loader.needsFullRefresh
            ) {
                // We have no play data available for this plan-space.
                if (sheetRequiredSet == null) {
                    // The set is created lazily, so a null set after the loop means there is
                    // nothing to fetch.
                    sheetRequiredSet = new UniqueCache<>(16);
                }
                sheetRequiredSet.add(handle.trip.extra);
            }
        }

        // Check if nothing has to be fetched.
        if (sheetRequiredSet == null) {
            // Good to go now!
            ObjectList mainCallbacks;
            // The same drain as in LoadCallback: the callbacks are taken and cleared under the
            // lock, the fetch time is stamped, and fullSync is cleared before success is reported.
            synchronized (this.loader.lock) {
                mainCallbacks = this.loader.plannerStores;
                this.loader.plannerStores = null;
                this.loader.lastFetchTime = Session.now();
                this.loader.fullSync = false;
            }

            if (mainCallbacks != null) {
                for (int i = 0; i < mainCallbacks.size; ++i) {
                    ((VoidCallback) mainCallbacks.get(i)).onSuccess();
                }
            }
        } else {
            // Load all required data. Get a gameRoom manager for all rooms that need certain info.
            SlotHolder[] sheetPos = new SlotHolder[sheetRequiredSet.list.size];
            // Each room ID gets its own child slot, with sheetPos[i] matching index i of the set.
            // RoomManagerTask reads the loaded GameRoom from that slot.
            RootLoader multi = new RootLoader(false);

            for (int i = 0; i < sheetRequiredSet.list.size; ++i) {
                ProfileId roomId = sheetRequiredSet.getAt(i);
                SlotHolder sheetPosx = sheetPos[i] = new SlotHolder<>();
                this.loader.dispatcher.loadGame(multi.spawnChild(sheetPosx), roomId);
            }

            // RoomManagerTask runs once every child has finished. plannerStores stays set until
            // PlaySheetTask completes the callbacks.
            multi.attachCallDone(new RoomManagerTask(this, sheetPos));
        }
    }

    /**
     * Setting fullSync makes refreshIfStale wait 85 seconds (25000 plus 60000 ms) after this
     * failure, instead of 25 seconds, before the next refresh.
     */
    @Override
    public final void dispatchFailure(Exception error) {
        ObjectList<VoidCallback> mainCallbacks;
        synchronized (this.loader.lock) {
            mainCallbacks = this.loader.plannerStores;
            this.loader.plannerStores = null;
            this.loader.lastFetchTime = Session.now();
            this.loader.fullSync = true;
        }
        if (mainCallbacks != null) {
            for (int i = 0; i < mainCallbacks.size; ++i) {
                mainCallbacks.get(i).onFailure(error);
            }
        }
    }
}
