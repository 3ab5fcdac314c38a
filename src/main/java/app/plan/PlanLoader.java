package app.plan;

import app.model.PlanId;
import app.model.PlanView;
import app.model.Stop;
import app.model.PlaceId;
import app.model.TripHandle;
import app.model.TripRecord.TripKey;

import app.store2.ObjectList;
import app.store2.KeyedCache;

import app.render4.VoidCallback;
import app.render4.RenderThreadCheck;

import account.UserId;

import app.ids.Region;

import app.network.CachingManager;
import app.network.ForwardingManager;

import lair.games.LairGameRepository;

import app.time.Session;

import app.loader.Loader.RootLoader;
import app.loader.Loader.SlotHolder;
import app.loader.ValueLoadCallback;

import app.game.request.ItemListReader;
import app.game.request.ItemListRequest;
import app.game.request.NestedListReader;
import app.game.request.NestedListRequest;
import app.game.request.PlayerListReader;
import app.game.request.PlayerListRequest;

import q2.Request;

import rpc.client.BubbleEditorView;

public final class PlanLoader extends ForwardingManager {
    public final Object lock = new Object();
    /**
     * The current user ID, or null if unknown.
     */
    public UserId session = null;
    public final KeyedCache<PlanId, PlanView> planCache = new KeyedCache<>(64);
    public final KeyedCache<TripKey, TripHandle> planSpaceCache = new KeyedCache<>(256);
    public final KeyedCache<PlaceId, Stop> sheetCache = new KeyedCache<>(64);
    /**
     * The callbacks waiting for the running load, or null if no load is running.
     */
    public ObjectList<VoidCallback> plannerStores;
    /**
     * The region of the plan-space data received so far. Initially null until the first plan-space.
     */
    public Region planSpaceMoment = null;
    /**
     * The region of the plan data received so far. Initially null until the first plan.
     */
    public Region prevPlan = null;
    /**
     * The region of the stop data received so far. Initially null until the first stop.
     */
    public Region parentRoomStore = null;
    /**
     * Whether the last data fetch has completed, and failed due to error.
     */
    public boolean fullSync;
    /**
     * Whether the enrollment data still has to be reloaded for all plan-spaces.
     */
    public boolean needsFullRefresh;
    /**
     * The repository dispatcher for loading game rooms.
     */
    public LairGameRepository dispatcher;
    public long lastFetchTime;

    public PlanLoader(PoolService poolService1) {
        super(poolService1);
        this.planCache.clear();
        this.planSpaceCache.clear();
        this.sheetCache.clear();
        this.lastFetchTime = Long.MIN_VALUE;
        this.fullSync = false;
        // Starts true, so the first completed load refetches play sheets and enrollments for every
        // plan-space.
        this.needsFullRefresh = true;
    }

    /**
     * Refreshes the cache if we are out of date.
     * <p>
     * This method must be called only from the main thread.
     */
    public final void refreshIfStale() {
        // The cache fields are written without the lock by the task callbacks, which run on the
        // main thread. This check keeps callers on that same thread.
        RenderThreadCheck.check();
        synchronized (lock) {

            // Return early if a load is already running.
            if (this.plannerStores != null) {
                return;
            }

            // Read the current user.
            boolean shouldRefresh = false;
            UserId saveUser = ((PoolService) this.base).getPrincipal();
            // A null user keeps the old state and cache. Only a different, non-null user wipes
            // them.
            if (saveUser != null && !saveUser.equals(this.session)) {
                // Wipe the state and force a refresh if the user-ID changed.
                this.session = saveUser;
                this.planSpaceMoment = null;
                this.prevPlan = null;
                this.parentRoomStore = null;
                this.planCache.clear();
                this.planSpaceCache.clear();
                this.sheetCache.clear();
                // Long.MIN_VALUE makes the next staleness check pass at once, whatever
                // Session.now() returns.
                this.lastFetchTime = Long.MIN_VALUE;
                this.fullSync = false;
                this.needsFullRefresh = true;
            }

            // Actually do the check.
            if (this.lastFetchTime < Session.now() - 25000L - (this.fullSync ? 60000L : 0L) && saveUser != null) {
                shouldRefresh = true;
            }

            if (!shouldRefresh) {
                return;
            }
        }

        // We must enqueue for real.
        this.enqueue(VoidCallback.DEFAULT);
    }

    /**
     * Sends three list requests: plans, plan-spaces and stops. Each one passes the region received
     * so far, or null the first time. All three feed one root loader, and PlanDataTask runs only
     * when all three finish.
     */
    public final void loadPlanData() {
        // Set up request.
        SlotHolder planList = new SlotHolder<>();
        SlotHolder planSpaceList = new SlotHolder<>();
        SlotHolder sheetList = new SlotHolder<>();
        RootLoader single = RootLoader.createRoot();
        PoolService poolService = (PoolService) this.base;
        ValueLoadCallback loadCallback = single.spawnChild(planList);
        Region after = this.prevPlan;
        ItemListRequest itemListRequest = (ItemListRequest) poolService.planClient;
        try {
            Request.Builder putWriter = itemListRequest.newRequest();
            putWriter.writeByte((byte) 21);
            putWriter.writeLong(0L);
            putWriter.writeLong(Long.MAX_VALUE);
            Region.serializer.write(putWriter, after);
            putWriter.writeBoolean(false);
            putWriter.send(new ItemListReader(itemListRequest, loadCallback));
        } catch (Exception e) {
            // A failure while building or sending is reported through that child's callback, so
            // the root loader still completes and the other two requests still run.
            loadCallback.onFailure(e);
        }
        ValueLoadCallback loadCallback2 = single.spawnChild(planSpaceList);
        Region after2 = this.planSpaceMoment;
        NestedListRequest nestedListRequest = (NestedListRequest) poolService.planSpaceClient;
        try {
            Request.Builder putWriter = nestedListRequest.newRequest();
            putWriter.writeByte((byte) 21);
            putWriter.writeLong(0L);
            putWriter.writeLong(Long.MAX_VALUE);
            Region.serializer.write(putWriter, after2);
            putWriter.writeBoolean(false);
            putWriter.send(new NestedListReader(nestedListRequest, loadCallback2));
        } catch (Exception e) {
            loadCallback2.onFailure(e);
        }
        ValueLoadCallback loadCallback3 = single.spawnChild(sheetList);
        Region after1 = this.parentRoomStore;
        PlayerListRequest playerListRequest = (PlayerListRequest) poolService.sheetClient;
        try {
            Request.Builder putWriter = playerListRequest.newRequest();
            putWriter.writeByte((byte) 21);
            putWriter.writeLong(0L);
            putWriter.writeLong(Long.MAX_VALUE);
            Region.serializer.write(putWriter, after1);
            // Only the stop request sets this flag to true. The plan and plan-space requests send
            // false.
            putWriter.writeBoolean(true);
            putWriter.send(new PlayerListReader(playerListRequest, loadCallback3));
        } catch (Exception e) {
            loadCallback3.onFailure(e);
        }

        single.attachCallDone(new PlanDataTask(this, planList, planSpaceList, sheetList));
    }

    /**
     * Registers a callback that is notified once the plans are loaded, and starts a load if none is running.
     * Must be called on the main thread.
     */
    public final void enqueue(VoidCallback main) {
        RenderThreadCheck.check();

        // Add self to list of plannerStores.
        boolean shouldLoad;
        synchronized (lock) {
            ObjectList<VoidCallback> mainCallbacksCopy = this.plannerStores;
            shouldLoad = mainCallbacksCopy == null;
            if (shouldLoad) {
                // The list is created here under the lock. It is cleared back to null only by the
                // code that completes the load, which keeps at most one load running.
                mainCallbacksCopy = new ObjectList<>(2, 0);
            }
            mainCallbacksCopy.add(main);
            this.plannerStores = mainCallbacksCopy;
        }

        // Only the caller that created the list starts a load. Later callers only wait on the
        // callback list.
        if (shouldLoad) {
            // Do a real load.
            if (this.prevPlan == null || this.planSpaceMoment == null || this.parentRoomStore == null) {
                this.loadPlanData();
            } else {
                PoolService poolService = (PoolService) this.base;
                LoadCallback callback = new LoadCallback(this);
                ((BubbleEditorView) poolService.delegate).showSizes(callback);
            }
        }
    }

    @Override
    public final CachingManager getDelegate() {
        return (PoolService) this.base;
    }
}
