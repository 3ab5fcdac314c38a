/*
 * First stage after the server answers. It takes the list of victory games, collects each distinct
 * non-null options id, and asks the repository to load those entries. The chain continues in
 * AwardsCallback with the full game list attached. Failures are logged and forwarded to the
 * top-level callback.
 */
package app.clan;

import achievements.AchievementProgress;

import achievements.GameSettings;

import app.ids.IdCache;

import app.log2.Log2;

import app.render4.Callback;

import game.mark.MarkLoader;

/**
 * Callback handling the victories in a list of events.
 */
public final class VictoriesCallback extends Callback.MainThreadCallback {
    public final MarkLoader repository;
    public final Callback callback;

    public VictoriesCallback(MarkLoader repository, Callback.MainThreadCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void dispatchSuccess(Object result) {
        IdCache victories = (IdCache) result;
        IdCache.ArrayStore<AchievementProgress.WorthId> uniqueVictories = new IdCache.ArrayStore<>(victories.list.size);
        for(long i = 0; i < victories.list.size; i ++) {
            GameSettings victory = (GameSettings) victories.get(i);
            // Games without options are skipped only here; they stay in the list handed to
            // AwardsCallback.
            if(victory.options == null) {
                continue;
            }
            if (!uniqueVictories.contains(victory.options)) {
                uniqueVictories.add(victory.options);
            }
        }
        // The full game list, not the unique ids, goes to the next stage, so later stages still
        // see every game in its order.
        AwardsCallback handler = new AwardsCallback(this, victories);
        repository.loadEntries(
                handler,
                uniqueVictories
        );
    }

    @Override
    public void dispatchFailure(Exception e) {
        Log2.debugError("Error polling victories.", e);
        callback.onFailure(e);
    }
}
