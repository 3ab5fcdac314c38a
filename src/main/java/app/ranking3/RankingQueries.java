/*
 * Starts a ranking lookup by sending one request, whose replies go through a chain of callbacks:
 * EchelonPollCallback, RankingsCallback, EchelonUsersCallback, then ClanAccountsCallback. That
 * last step hands the caller's callback an array of RankedEntry. RankedEntry bundles one ranking
 * row with its stats and its optional account, permissions and clan.
 */
package app.ranking3;

import account.Account;
import account.UserId;

import app.ids.Level;
import app.rank.RankProvider;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;
import app.rpc.client.SyncBatchCallback;
import app.security.Permissions;
import app.session4.RankingRecord;
import app.session4.LinkedRecord;

public final class RankingQueries {

    public static void requestRanking(Callback.MainThreadCallback callback, RankProvider executor, Level level, UserId.UserType type, long offset) {
        EchelonPollCallback my = new EchelonPollCallback(executor, callback, level);
        RpcClient client = (RpcClient) executor.rpcClient;
        // failures while building or sending the request are reported to the poll callback
        try {
            Request.Builder request = client.newRequest();
            // The request writes, in this order, the byte 75, a zero long, the offset, the level,
            // the user type and false.
            request.writeByte((byte) 75);
            request.writeLong(0L);
            request.writeLong(offset);
            Level.serializer.write(request, level);
            UserId.UserType.SERIALIZER.write(request, type);
            request.writeBoolean(false);
            request.send(new SyncBatchCallback(client, my));
        } catch (Exception e) {
            // Any error while building or sending goes through the same failure path as a failed
            // reply.
            my.onFailure(e);
        }
    }

    /**
     * user and stats come from the same row index; member and rank are null when no account
     * matched the user, and clan is whatever the clan lookup held at that index.
     */
    public static final class RankedEntry {

        public final RankingRecord user;
        public final LinkedRecord stats;
        public final Account member; //nullable
        public final Permissions rank; //nullable
        public final Account clan; //nullable

        public RankedEntry(RankingRecord user, LinkedRecord stats, Account member, Permissions rank, Account clan) {
            this.user = user;
            this.stats = stats;
            this.member = member;
            this.rank = rank;
            this.clan = clan;
        }
    }
}
