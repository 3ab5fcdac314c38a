/*
 * Holds the pool's four list clients and chat module, and creates one AutoSetupPool and one
 * PlanLoader, both bound to this service. PlanLoader reads the plan, plan-space and sheet clients,
 * the principal and the delegate through it. configureRequest prepares the single shared
 * AutoSetupPool for a new query.
 */
package app.plan;

import app.discovery.ServiceType;

import app.session3.UserManager;

import rpc.client.ServiceClient;
import rpc.client.BubbleEditorView;

import app.game.request.ItemListRequest;
import app.game.request.GameListRequest;
import app.game.request.PlayerListRequest;
import app.game.request.NestedListRequest;
import app.game.request.PlayerListListener;
import app.game.request.GameListListener;
import app.game.request.TurnListener;
import app.game.request.NestedListListener;

import app.chat2.ChatModule;

import app.model.PlanId;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;

import clock.TimeControl;

import app.network.CachingManager;


import app.settings.Checkout;
import app.settings.MapState;

import app.rank.RankProvider;

public final class PoolService<W> extends CachingManager {
    public static final ServiceType POOL_TAG = new ServiceType("pool");
    public final PlayerListListener sheetClient;
    public final GameListListener roomClient;
    public final TurnListener planClient;
    public final NestedListListener planSpaceClient;
    public final ChatModule<PlanId> planStore;
    public final AutoSetupPool loadRequest;
    public final PlanLoader planLoader;

    public PoolService(UserManager userManager, ServiceClient serviceClient, PlayerListRequest sheetClient, GameListRequest roomClient,
                       ItemListRequest planClient, NestedListRequest planSpaceClient, ChatModule planStore) {
        super(userManager, serviceClient);
        this.sheetClient = sheetClient;
        this.roomClient = roomClient;
        this.planClient = planClient;
        this.planSpaceClient = planSpaceClient;
        this.planStore = planStore;
        // Both helpers receive this service while the constructor is still running, after all
        // client fields are assigned.
        this.loadRequest = new AutoSetupPool(this);
        this.planLoader = new PlanLoader(this);
    }

    /**
     * The same AutoSetupPool is returned on every call. Its user and data-source fields are
     * replaced only when the principal changed or either clock differs, while its polling fields
     * are reset on every call.
     */
    public final AutoSetupPool configureRequest(ManagerSet managers, TimeControl startClock, TimeControl endClock) {
        Checkout checkout = ((ManagerSetImpl) managers).checkout;
        ManagerSetImpl managerSet = (ManagerSetImpl) managers;
        MapState mapState = managerSet.fourthPart;
        RankProvider rankProvider = managerSet.network.rankProvider;
        // Update the service request.

        CachingManager owner = this.loadRequest.base;
        boolean sameUser;
        // With no session yet, sameUser is false, so the first call always fills in the fields
        // below.
        if (this.loadRequest.session != null) {
            sameUser = this.loadRequest.session.equals(((PoolService) owner).getPrincipal());
        } else {
            sameUser = false;
        }
        // The clocks are compared by reference. Two distinct TimeControl objects count as a change
        // even if they hold the same settings, and that change clears currentRatings.
        if (!sameUser || startClock != this.loadRequest.primaryKeys || endClock != this.loadRequest.secondaryKeys) {
            this.loadRequest.session = ((PoolService) owner).getPrincipal();
            this.loadRequest.poolLoader = checkout;
            this.loadRequest.poolData = mapState;
            this.loadRequest.statsSource = rankProvider;
            this.loadRequest.currentRatings = null;
            this.loadRequest.primaryKeys = startClock;
            this.loadRequest.secondaryKeys = endClock;
        }
        // These five resets run even when the fields above were kept, so a repeated call with the
        // same user and clocks still starts polling state afresh.
        this.loadRequest.nextQueryTime = Long.MIN_VALUE;
        this.loadRequest.readyFlag = true;
        this.loadRequest.lastPollId = -1L;
        this.loadRequest.pendingReply = null;
        this.loadRequest.poolResult = null;
        return this.loadRequest;
    }

    @Override
    public final BubbleEditorView getService() {
        // PlanLoader.enqueue uses this same delegate, cast the same way, to send the freshness
        // check.
        return (BubbleEditorView) this.delegate;
    }

    @Override
    public final String getName() {
        return "pool";
    }
}
