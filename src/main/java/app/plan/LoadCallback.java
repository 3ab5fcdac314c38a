/*
 * Handles the reply to the freshness check that PlanLoader.enqueue sends when all three stored
 * regions are already known. On success it reads a Route whose three optional regions are checked
 * against the loader's stored plan, plan-space and stop regions. If any of them covers the stored
 * one, a full loadPlanData runs. Otherwise the waiting callbacks are taken and told of success. On
 * failure they get the error, and fullSync is set.
 */
package app.plan;

import app.model.Route;

import app.render4.Callback.MainThreadCallback;
import app.render4.VoidCallback;

import app.store2.ObjectList;

import app.time.Session;

public final class LoadCallback extends MainThreadCallback {
    public final PlanLoader loader;

    @Override
    public final void dispatchSuccess(Object result) {
        Route data = (Route) result;
        // Check if the plans were stale.
        boolean stale =
            data.first != null && data.first.covers(this.loader.prevPlan)
                || data.second != null && data.second.covers(this.loader.planSpaceMoment)
                || data.third != null && data.third.covers(this.loader.parentRoomStore);
        // plannerStores is left untouched here, so the load still counts as running, and the
        // callbacks are answered later by the PlanDataTask chain.
        if (stale) {
            this.loader.loadPlanData();
        } else {
            ObjectList<VoidCallback> mainCallbacks;
            // The list is taken and cleared under the lock, so a racing enqueue sees null and
            // starts a new load. Callbacks then run outside the lock.
            synchronized (this.loader.lock) {
                mainCallbacks = this.loader.plannerStores;
                this.loader.plannerStores = null;
                this.loader.lastFetchTime = Session.now();
                this.loader.fullSync = false;
            }

            if (mainCallbacks != null) {
                for (int x = 0; x < mainCallbacks.size; ++x) {
                    mainCallbacks.get(x).onSuccess();
                }
            }
        }
    }

    /**
     * Called for the initial callbacks.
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

    public LoadCallback(PlanLoader loader) {
        this.loader = loader;
    }
}
