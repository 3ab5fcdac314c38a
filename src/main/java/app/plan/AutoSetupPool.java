/*
 * Holds the state that the auto-setup callbacks read and write: the pending reply, last poll id,
 * ratings pair, built snapshot, next query time and readyFlag. It forwards to a PoolService, whose
 * settings the ratings callback reads for the principal and clan id.
 */
package app.plan;

import account.UserId;
import app.ids.Pair;
import app.model.Snapshot;
import app.network.CachingManager;
import app.network.ForwardingManager;
import app.profile.ProfileId;
import app.rank.RankProvider;
import app.settings.Checkout;
import app.settings.MapState;
import app.standings.PlayId;
import clock.TimeControl;

public final class AutoSetupPool extends ForwardingManager {
    public long lastPollId;

    public UserId session;

    public Checkout poolLoader;
    public RankProvider statsSource;

    public Snapshot poolResult;
    public MapState poolData;

    public String pendingReply;

    public Pair<ProfileId, PlayId> currentRatings;

    public boolean readyFlag;

    public long nextQueryTime;

    public TimeControl primaryKeys;
    public TimeControl secondaryKeys;

    public AutoSetupPool(PoolService poolService) {
        super(poolService);
        this.session = null;
    }

    @Override
    public final CachingManager getDelegate() {
        // The cast assumes base holds the PoolService passed to the constructor.
        return (PoolService) this.base;
    }
}
