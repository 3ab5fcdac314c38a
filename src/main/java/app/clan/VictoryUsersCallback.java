/*
 * Third stage of the victory query chain. It takes the account and permission pairs fetched for
 * the distinct slot users and asks the repository settings for those users' clan accounts,
 * continuing in ClanAccountsCallback. Failures are logged and forwarded to the top-level callback.
 */
package app.clan;

import account.Account;

import account.UserId;

import app.ids.IdCache;

import app.ids.Pair;

import app.log2.Log2;

import app.render4.Callback;

import app.security.Permissions;

/**
 * Callback retrieving users involved in victories.
 */
public final class VictoryUsersCallback
        extends Callback.MainThreadCallback {
    public final AwardsCallback awardsTask;
    public final IdCache victoryList;
    public final IdCache.ArrayStore<UserId> uniqueUsers;

    public VictoryUsersCallback(
            AwardsCallback awardsTask,
            IdCache victoryList,
            IdCache.ArrayStore<UserId> uniqueUsers
    ) {
        this.awardsTask = awardsTask;
        this.victoryList = victoryList;
        this.uniqueUsers = uniqueUsers;
    }

    @Override
    public void dispatchSuccess(Object result) {
        Pair[] victoryPairs = (Pair[]) result;
        // ClanAccountsCallback reads this clan result by pair index, so it relies on both results
        // following the same user order.
        awardsTask.parentTask.repository.settings.loadTeamUsers(
                new ClanAccountsCallback(this, victoryPairs),
                uniqueUsers
        );
    }

    @Override
    public void dispatchFailure(Exception e) {
        Log2.debugError("Error querying victory users.", e);
        awardsTask.parentTask.callback.onFailure(e);
    }
}
