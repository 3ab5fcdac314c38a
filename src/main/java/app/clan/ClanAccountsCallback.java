/*
 * Final stage of the victory query chain. For each game it joins the loaded entry, the slot users'
 * accounts and permissions from the user lookup, and their clan accounts. It then delivers one
 * VictoryQuery.VictoryEntry per game to the top-level callback. Failures are logged and forwarded
 * to that same callback.
 */
package app.clan;

import account.Account;

import account.UserId;

import achievements.AchievementProgress;

import achievements.GameSettings;

import app.ids.IdCache;

import app.ids.Pair;

import app.log2.Log2;

import app.render4.Callback;

import app.security.Permissions;

import app.store2.IdMap;

/**
 * Callback receiving the clan accounts of the victory users.
 */
public final class ClanAccountsCallback extends Callback {
    public final VictoryUsersCallback parent;
    public final Pair[] victoryPairs;

    public ClanAccountsCallback(VictoryUsersCallback p, Pair[] vp) {
        parent = p;
        victoryPairs = vp;
    }

    @Override
    public void onFailure(Exception e) {
        Log2.debugError("Error loading clan accounts for user.", e);
        parent.awardsTask.parentTask.callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object victories) {
        // Holds one entry per game of the original victory list, in the same order; the list size
        // is narrowed to int.
        VictoryQuery.VictoryEntry[] arr = new VictoryQuery.VictoryEntry[
                 (int) (long) parent.awardsTask.awardList.list.size ];
        for (int i = 0; i < arr.length; i++) {
            GameSettings t = (GameSettings) parent.awardsTask.awardList.get((long) i);
            AchievementProgress a = (AchievementProgress) parent.victoryList.findById(t.options);
            IdMap<UserId, Account> r = new IdMap<>(t.slots.length);
            IdMap<UserId, Permissions> permissions = new IdMap<>(t.slots.length);
            IdMap<UserId, Account> finalClans = new IdMap<>(t.slots.length);
            for (int j = 0; j < t.slots.length; j++) {
                UserId userId = t.slots[j];
                // Searches the user pairs linearly for this slot user, and the first match wins. A
                // slot user with no pair is left out of all three maps.
                for (int k = 0; k < victoryPairs.length; k++) {
                    if (userId.equals(((Account) victoryPairs[k].first).user)) {
                        r.put(userId, (Account) victoryPairs[k].first);
                        permissions.put(userId, (Permissions) victoryPairs[k].second);
                        // The clan list is read by the pair's index k, so it must follow the same
                        // order as victoryPairs.
                        finalClans.put( userId, (Account) ((IdCache) victories)
                                .get((long) k) );
                        break;
                    }
                }
            }

            arr[i] = new VictoryQuery.VictoryEntry(t, a, r, permissions, finalClans);
        }

        parent.awardsTask.parentTask.callback.onSuccess(arr);
    }
}
