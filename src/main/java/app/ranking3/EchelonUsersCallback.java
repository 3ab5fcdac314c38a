/*
 * Third step of the chain: it holds the rankings that the previous step fetched. When the
 * account/permission pairs arrive, it asks the settings to load team users for the same id list
 * and passes the pairs along in a ClanAccountsCallback.
 */
package app.ranking3;

import account.Account;

import app.ids.IdCache;
import app.ids.Pair;
import app.log2.Log2;
import app.render4.Callback;
import app.security.Permissions;

public final class EchelonUsersCallback extends Callback.MainThreadCallback<Pair<Account, Permissions>[]> {

    public final RankingsCallback parent;
    public final IdCache rankings;

    public EchelonUsersCallback(RankingsCallback parent, IdCache rankings) {
        this.parent = parent;
        this.rankings = rankings;
    }

    @Override
    public void dispatchFailure(Exception e) {
        Log2.debugError("Error querying echelon/ranking users.", e);
        // Failures skip the later steps and reach the caller's callback through the poller.
        this.parent.poller.callback.onFailure(e);
    }

    @Override
    public void dispatchSuccess(Pair<Account, Permissions>[] value) {
        this.parent.poller.executor.settings.loadTeamUsers(new ClanAccountsCallback(this, value), this.parent.builder);
    }
}
