package app.rank;

import account.UserId;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.session4.RankingRecord;
import app.tree.CompositeBranch;

/**
 * Client of the ranking pages of the rank service: the ranked users of one level, page by page,
 * each row a RankingRecord.
 */
public final class RankingClient extends RpcClient<RankingRecord, UserId, Object> {
    public RankingClient(final CompositeBranch branch, final Salt salt, final UserManager signer) {
        super(branch, salt, signer);
    }

    @Override
    public final Serializer<UserId> newItemSerializer() {
        return UserId.SERIALIZER;
    }

    @Override
    public final Serializer<RankingRecord> newItemDeserializer() {
        return RankingRecord.SERIALIZER;
    }
}
