/*
 * First step of a two-stage load that runs on the main thread. When the reference record arrives,
 * it asks the session's rank-provider client for the player's linked record for the game and
 * passes along a RatingsLoadCallback that carries this callback and the reference record. On
 * failure it dismisses the loading panel and shows an error popup for the exception. The success
 * path leaves the loader up, because RatingsLoadCallback dismisses it later.
 */
package app.ranking2;

import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Level;
import app.render4.Callback;
import app.rank.RankProvider;
import app.rpc.client.RpcClient;
import app.session4.LinkedRecord;
import app.session4.ReferenceRecord;
import app.ui6.ErrorDialogs;

public final class RankingFetchCallback extends Callback.MainThreadCallback {
    public final ManagerSet session;
    public final ErrorDialogs.LabelPanel loader;
    public final Level gameId;
    public final UserId player;

    public RankingFetchCallback(ManagerSet managerSet, ErrorDialogs.LabelPanel loader, Level gameId, UserId userInt) {
        this.session = managerSet;
        this.loader = loader;
        this.gameId = gameId;
        this.player = userInt;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        this.loader.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess(Object result) {
        ReferenceRecord rating = (ReferenceRecord) result;

        ManagerSet session = this.session;
        // The session must be a ManagerSetImpl, because the rank provider is reached through that
        // concrete class's network field.
        ManagerSetImpl impl = (ManagerSetImpl) session;
        RankProvider rankProvider = impl.network.rankProvider;
        RatingsLoadCallback ratingsLoadCallback = new RatingsLoadCallback(this, rating);
        // The rank provider's client is cast to RpcClient, so it must be one.
        RpcClient client = (RpcClient) rankProvider.connection;
        // The lookup key pairs the game id and the player that this callback was built with.
        LinkedRecord.LinkedKey key = new LinkedRecord.LinkedKey(this.gameId, this.player);
        client.fetchItem(ratingsLoadCallback, key, false);
    }
}
