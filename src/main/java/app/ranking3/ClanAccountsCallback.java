/*
 * Last step of the ranking lookup chain. It receives the clan accounts, which are indexed like the
 * ranking rows, and builds one RankedEntry per row. Each entry combines the ranking record, the
 * stats record at the same index in the owner's rankings, the matching account/permissions pair,
 * and the clan account at that index. The finished array goes to the poll callback's original
 * caller.
 */
package app.ranking3;

import account.Account;

import app.ids.IdCache;
import app.ids.Wrapper;
import app.ids.Pair;
import app.log2.Log2;
import app.render4.Callback;
import app.security.Permissions;
import app.session4.RankingRecord;
import app.session4.LinkedRecord;

public final class ClanAccountsCallback extends Callback {

    public final EchelonUsersCallback owner;
    public final Pair<Account, Permissions>[] entries;

    public ClanAccountsCallback(EchelonUsersCallback owner, Pair<Account, Permissions>[] entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public void onFailure(Exception e) {
        Log2.debugError("Error loading clan accounts for user.", e);
        // Errors skip the rest of the chain and go straight to the caller's callback.
        this.owner.parent.poller.callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object value) {
        IdCache clanAccounts = (IdCache) value;
        // Length comes from the first ranking page; owner.rankings and clanAccounts are read at
        // the same indexes, so they must have at least as many rows.
        RankingQueries.RankedEntry[] result = new RankingQueries.RankedEntry[this.owner.parent.rankings.list.size];
        for (int i = 0; i < result.length; i++) {
            long index = i;
            RankingRecord user = (RankingRecord) this.owner.parent.rankings.get(index);
            Wrapper.Holder id = user.userId;
            LinkedRecord stats = (LinkedRecord) this.owner.rankings.get(index);
            Account member = null;
            Permissions rank = null;
            // find the account and permissions belonging to this ranked user
            for (int j = 0; j < this.entries.length; j++) {
                if (id.equals(this.entries[j].first.user)) {
                    member = this.entries[j].first;
                    rank = this.entries[j].second;
                    break;
                }
            }

            Account clan = (Account) clanAccounts.get(index);
            result[i] = new RankingQueries.RankedEntry(user, stats, member, rank, clan);
        }

        this.owner.parent.poller.callback.onSuccess(result);
    }
}
