/*
 * Second stage of the victory query chain. It receives the entries loaded for the victories'
 * option ids and gathers each distinct slot user across all victory games. It then asks the
 * repository for those users and continues in VictoryUsersCallback. Failures are logged and sent
 * to the top-level callback held by VictoriesCallback.
 */
package app.clan;

import app.ids.IdCache;

import achievements.GameSettings;

import account.UserId;

import app.log2.Log2;

import app.render4.Callback;

/**
 * Callback receiving the queried awards.
 */
public final class AwardsCallback extends Callback {
    public final VictoriesCallback parentTask;
    public final IdCache awardList;

    public AwardsCallback(VictoriesCallback parentTask, IdCache awardList) {
        this.parentTask = parentTask;
        this.awardList = awardList;
    }

    @Override
    public void onSuccess(Object victoryList) {
        // Sized to the game count as a first guess. A user who sits in several slots or games is
        // stored once because of the contains check.
        IdCache.ArrayStore<UserId> uniqueUsers = new IdCache.ArrayStore<>(awardList.list.size);
        for (long i = 0; i < awardList.list.size; i++) {
            GameSettings e = (GameSettings) awardList.get(i);
            for (int j = 0; j < e.slots.length; j++) {
                if (!uniqueUsers.contains(e.slots[j])) {
                    uniqueUsers.add(e.slots[j]);
                }
            }
        }

        parentTask.repository.fetchArray(
                new VictoryUsersCallback(this,
                        (IdCache) victoryList, uniqueUsers),
                uniqueUsers
        );
    }

    @Override
    public void onFailure(Exception e) {
        Log2.debugError("Error querying awards.", e);
        parentTask.callback.onFailure(e);
    }
}
