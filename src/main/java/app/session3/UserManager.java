/*
 * Manages the signed-in user's session data and per-user lookups on top of a CachingManager, with
 * several RPC stubs for the remote calls. Accounts, profiles and memberships live in timed caches;
 * getUserCached, fetchUsers and loadUsersWithCache serve hits directly and request only the
 * missing ids, then merge the replies back into the caches. Concurrent single-account requests for
 * one id share a queue in pendingAccountCallbacks under cacheLock, which UserLoadCallback later
 * drains. An id listed in pendingUserIds or pendingProfileIds makes its cached entry count as a
 * miss. dispose empties the caches and login fields and disconnects the session delegate.
 */
package app.session3;

import account.Account;
import account.AccountFlags;
import account.ChartDataset;
import account.Membership;
import account.UserId;
import account.UserSeries;
import account.UsersOnlineChart;
import app.cache.TimedCache;
import app.chat2.ChatChannel;
import app.chat2.ChatModule;
import app.contact.EmailAddress;
import app.device.DeviceInfo;
import app.discovery.ServiceType;
import app.security.Role;
import app.error.ServerException;
import app.error.SimpleException;
import app.error.UncheckedException;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.log2.Log2;
import app.network.CachingManager;
import ping.PingService;
import q2.Request;
import app.remote.session.SessionClient;
import app.remote.session.SessionListener;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.rpc.RequestApi;
import app.rpc.client.RpcClient;
import app.rpc8.BooleanCallback;
import app.rpc8.DetailClient;
import app.rpc8.DetailListCallback;
import app.rpc8.DetailStub;
import app.rpc8.ResultClient;
import app.rpc8.FlagStub;
import app.rpc8.ItemClient;
import app.rpc8.ItemListCallback;
import app.rpc8.ItemStub;
import app.rpc8.ProfileClient;
import app.rpc8.ProfileStub;
import app.rpc8.RecordClient;
import app.rpc8.RecordStub;
import app.rpc8.SessionStub;
import app.rpc8.TokenClient;
import app.rpc8.TokenListCallback;
import app.rpc8.TokenStub;
import app.rpc8.UserCallback;
import app.rpc8.UserClient;
import app.rpc8.UserStub;
import app.runtime.AppRegistry;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.wall2.WallCache;
import app.wall2.WallComponent;

public final class UserManager extends CachingManager {

    public static final ServiceType DEFAULT_NAME = new ServiceType("user");

    public Account loginUser;
    public UserSeries userProfile;
    public ChartDataset lobbyInfo;
    public IdCache<Membership, Membership.MembershipPair> userList;
    public WallComponent<UserId> userLoader;
    public ChatModule<UserId> chatChannel;
    public ChatChannel<UserId> lobbyCache;
    public boolean loggedIn = false;
    public boolean disposed = false;
    /**
     * Guards pendingAccountCallbacks; UserLoadCallback takes the same lock when it removes a
     * queue.
     */
    public final Object cacheLock = new Object();
    /**
     * One SessionManager per group id, created on first request by getOrCreateTeamUser.
     */
    public final IdMap<UserId, SessionManager> teamUserCache;
    /**
     * Guards onlineCount and nextOnlineRefresh between getOnlineCount and its refresh callbacks.
     */
    public final Object onlineLock;
    public final SessionStub connection;
    public final ProfileStub clanConnection;
    public final TokenStub teamConnection;
    public final UserStub adminConnection;
    public final RecordStub gameConnection;
    public final FlagStub chatConnection;
    public final ItemStub serverConnection;
    public final DetailStub clanChannel;
    /**
     * Not final: getUserCached and fetchUsers treat a null cache as disposed and fail the
     * callback.
     */
    public TimedCache<UserId, Account> userCache;
    /**
     * An id here makes its cached account count as a miss, forcing a reload; merging a freshly
     * loaded copy removes it.
     */
    public final ObjectList<UserId> pendingUserIds;
    /**
     * Callbacks waiting on an in-flight single-account load, keyed by requested id; a present key
     * means a request is already running.
     */
    public final IdMap<UserId, ObjectList<Callback<Account>>> pendingAccountCallbacks;
    public final TimedCache<UserId, UserSeries> profileCache;
    /**
     * An id here makes getProfile refetch even though a profile is cached.
     */
    public final ObjectList<UserId> pendingProfileIds;
    /**
     * Memberships keyed by user id. A key stored with a null value records that a lookup found
     * none, and loadUsersWithCache counts it as cached through containsKey.
     */
    public final TimedCache<UserId, Membership> teamCache;
    public long onlineCount;
    /**
     * Time in milliseconds after which getOnlineCount may refresh; it holds Long.MAX_VALUE while a
     * refresh is in flight.
     */
    public long nextOnlineRefresh;

    public UserManager(
        SessionClient client,
        app.rpc8.SessionClient connection,
        ProfileClient clanConnection,
        TokenClient teamConnection,
        UserClient adminConnection,
        RecordClient gameConnection,
        ResultClient chatConnection,
        ItemClient serverConnection,
        DetailClient clanChannel
    ) {
        super(null, client);
        teamUserCache = new IdMap<UserId, SessionManager>(4);
        onlineLock = new Object();
        loggedIn = false;
        this.connection = connection;
        this.clanConnection = clanConnection;
        this.teamConnection = teamConnection;
        this.adminConnection = adminConnection;
        this.gameConnection = gameConnection;
        this.chatConnection = chatConnection;
        this.serverConnection = serverConnection;
        this.clanChannel = clanChannel;
        // High-end devices get four times the capacity: 512 accounts instead of 128.
        int userFactor = ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isHighEnd() ? 4 : 1;
        (userCache = new TimedCache<UserId, Account>(userFactor * 128)).listener = new DefaultUserCacheFactory();
        pendingUserIds = new ObjectList<UserId>(4, 0);
        pendingAccountCallbacks = new IdMap<UserId, ObjectList<Callback<Account>>>(64);
        // Only four profiles are kept, on every device.
        profileCache = new TimedCache<UserId, UserSeries>(4);
        pendingProfileIds = new ObjectList<UserId>(4, 0);
        // Same factor with the test inverted: 512 memberships on high-end devices, otherwise 128.
        int teamFactor = !((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isHighEnd() ? 1 : 4;
        teamCache = new TimedCache<UserId, Membership>(teamFactor * 128);
        onlineCount = 0L;
        // Long.MIN_VALUE is below any clock reading, so the first getOnlineCount call without
        // identity triggers a refresh.
        nextOnlineRefresh = Long.MIN_VALUE;
    }

    /**
     * Starts four fetches for the principal in parallel, each filling its own slot under one root
     * loader, and attaches to the root a LoginCompletion that receives all four slots along with
     * callback and forceRefresh.
     */
    public static void refreshAll(UserManager manager, final VoidCallback callback, final boolean forceRefresh) {
        Loader.SlotHolder mainSlot = new Loader.SlotHolder<>();
        Loader.SlotHolder chatSlot = new Loader.SlotHolder<>();
        Loader.SlotHolder teamSlot = new Loader.SlotHolder<>();
        Loader.SlotHolder listSlot = new Loader.SlotHolder<>();
        Loader.RootLoader root = Loader.RootLoader.createRoot();

        {
            ValueLoadCallback cb = root.spawnChild(mainSlot);
            UserId userId = manager.getPrincipal();
            ((RpcClient) manager.connection).fetchItem(cb, userId, true);
        }

        // The profile stub gets a 90000 ms (90 s) timeout before its fetch is issued.
        ProfileStub profileStub = manager.clanConnection;
        ((RpcClient) profileStub).setTimeout(90000L);
        {
            ValueLoadCallback cb = root.spawnChild(chatSlot);
            UserId userId = manager.getPrincipal();
            ((RpcClient) profileStub).fetchItem(cb, userId, true);
        }

        {
            ValueLoadCallback cb = root.spawnChild(teamSlot);
            UserId userId = manager.getPrincipal();
            ((RpcClient) manager.chatConnection).fetchItem(cb, userId, true);
        }

        {
            ValueLoadCallback cb = root.spawnChild(listSlot);
            UserId userId = manager.getPrincipal();
            ((RpcClient) manager.serverConnection).fetchRange(cb, Long.MAX_VALUE, userId, true);
        }

        root.attachCallDone(
            new LoginCompletion(manager, callback, mainSlot, chatSlot, teamSlot, listSlot, forceRefresh));
    }

    /**
     * Empties the account, profile, membership and team-user caches and resets the login fields,
     * then disconnects the session delegate.
     */
    public final void dispose() {
        userCache.clear();
        profileCache.clear();
        teamCache.clear();
        teamUserCache.clear();
        loginUser = null;
        userProfile = null;
        lobbyInfo = null;
        userList = null;
        loggedIn = false;
        ((SessionListener) delegate).disconnect();
    }

    /**
     * Needs a logged-in user. Without loginUser it fails with ServerException and sends nothing;
     * otherwise it refetches that user's own id through a StoreCallback.
     */
    public final void requestAccountDetails(VoidCallback.LoggingVoidCallback callback) {
        if (loginUser != null) {
            StoreCallback profile = new StoreCallback(this, callback);
            UserId id = loginUser.user;
            ((RpcClient) connection).fetchItem(profile, id, false);
        } else {
            callback.onFailure(new ServerException("Not logged in."));
        }
    }

    /**
     * Resolves one membership per input id, with result slots matching the positions in userIds.
     * Cache hits fill their slots at once. Ids missing from teamCache, other than group ids, go
     * out together in one request, and the inner callback fills and caches their slots before the
     * caller's callback runs. When nothing is missing, the callback is called synchronously.
     */
    public final void loadUsersWithCache(
        Callback<IdCache<Membership, Membership.MembershipPair>> callback,
        IdCache.ArrayStore<UserId> userIds
    ) {
        IdCache<Membership, Membership.MembershipPair> result =
            new IdCache<Membership, Membership.MembershipPair>(userIds.list.size);
        IdCache.ArrayStore<UserId> missingIds = null;

        for (long i = 0; i < userIds.list.size; i++) {
            UserId id = userIds.get(i);
            // Group-type ids are never queued for loading; their slot takes whatever teamCache
            // holds.
            if (!id.getType().isGroup()) {
                // Cache lookup
                TimedCache<UserId, Membership> cache = teamCache;
                boolean cached;
                synchronized (cache) {
                    // Uses containsKey rather than get, so an id cached with a null membership
                    // counts as known and is not requested again.
                    cached = cache.entries.containsKey(id);
                }
                if (!cached) {
                    // Created on the first miss; while it stays null, the immediate-success branch
                    // below is taken. Repeated ids are queued once per occurrence.
                    if (missingIds == null) {
                        missingIds = new IdCache.ArrayStore<UserId>(userIds.list.size);
                    }
                    missingIds.add(id);
                }
            }
            // Every id gets a slot here, hit or miss, so positions stay aligned; the slots of
            // missing ids are overwritten when the reply arrives.
            Membership membership = teamCache.get(id);
            result.add(membership);
        }

        if (missingIds == null) {
            callback.onSuccess(result);
        } else {
            final Callback<IdCache<Membership, Membership.MembershipPair>> outerCallback = callback;
            final IdCache.ArrayStore<UserId> missingIdsRef = missingIds;
            final IdCache<Membership, Membership.MembershipPair> resultRef = result;

            Callback<IdCache<Membership, Membership.MembershipPair>> innerCallback =
                new Callback<IdCache<Membership, Membership.MembershipPair>>() {
                    @Override
                    public final void onSuccess(IdCache<Membership, Membership.MembershipPair> data) {
                        // Re-checks the cache because the id may have been stored since the
                        // request went out, including by an earlier duplicate in this same list.
                        for (long i = 0; i < missingIdsRef.list.size; i++) {
                            UserId id = missingIdsRef.get(i);
                            boolean cached;
                            TimedCache cache = UserManager.this.teamCache;
                            synchronized (cache) {
                                cached = cache.entries.containsKey(id);
                            }
                            if (!cached) {
                                Membership membership = null;
                                // The reply is matched by second user; the first match wins, and
                                // no match leaves null.
                                for (long j = 0; j < data.list.size; j++) {
                                    Membership m = data.get(j);
                                    if (m != null) {
                                        if (m.getSecondUser().equals(id)) {
                                            membership = m;
                                            break;
                                        }
                                    }
                                }
                                // Place the loaded entry at the id's own slots in the result.
                                for (long k = 0; k < userIds.list.size; k++) {
                                    // Example: userIds [A, B, A] with A missing queues A twice.
                                    // The first pass sets slots 0 and 2 and caches A, so the
                                    // second pass skips it.
                                    if (userIds.get(k).equals(id)) {
                                        resultRef.list.set((int) k, membership);
                                    }
                                }
                                // A null is cached as well when the reply held no match, so later
                                // lookups treat the id as resolved.
                                UserManager.this.teamCache.put(id, membership);
                            }
                        }
                        outerCallback.onSuccess(resultRef);
                    }

                    @Override
                    public final void onFailure(Exception e) {
                        outerCallback.onFailure(e);
                    }
                };
            ItemClient client = (ItemClient) serverConnection;
            ObjectList pending = missingIds.list;
            if (pending.size > 0L) {
                try {
                    // Request layout: a one-byte code, then the id count as a long, then for each
                    // id a presence boolean and a block with its time UUID, and finally a closing
                    // false.
                    Request.Builder request = client.newRequest();
                    request.writeByte((byte) 10);
                    request.writeLong(pending.size);
                    for (long i = 0L; i < pending.size; i++) {
                        UserId id = missingIds.get(i);
                        if (id != null) {
                            request.writeBoolean(true);
                            request.beginBlock(1);
                            TimeUuid.serializer.write(request, id.item);
                            request.writeEnd();
                        } else {
                            request.writeBoolean(false);
                        }
                    }
                    request.writeBoolean(false);
                    request.send(new ItemListCallback(client, innerCallback));
                } catch (Exception e) {
                    innerCallback.onFailure(e);
                }
            } else {
                innerCallback.onSuccess(new IdCache<Membership, Membership.MembershipPair>(0L));
            }
        }
    }

    /**
     * Sends one request to the clan detail stub carrying the id (or an absence flag when the id is
     * null) and the CLAN user type. The reply goes to callback through a DetailListCallback, and
     * build or send errors go straight to callback.onFailure.
     */
    public final void fetchFriends(Callback.MainThreadCallback callback, UserId userId) {
        UserId.UserType type = UserId.UserType.CLAN;
        DetailClient client = (DetailClient) clanChannel;
        try {
            Request.Builder request = client.newRequest();
            request.writeByte((byte) 1);
            request.writeLong(0L);
            request.writeLong(100L);
            if (userId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, userId.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            UserId.UserType.SERIALIZER.write(request, type);
            request.writeBoolean(false);
            request.send(new DetailListCallback(client, callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Returns a cached account at once unless its id is marked stale. Otherwise the callback joins
     * the queue for userId, and only the caller that created the queue starts a fetch. Example:
     * three calls for id X before the reply leave three callbacks in one queue and one fetchItem;
     * UserLoadCallback then gives the account to all three.
     */
    public final void getUserCached(Callback<Account> callback, UserId userId) {
        TimedCache<UserId, Account> cache = userCache;
        if (cache != null) {
            Account account = cache.get(userId);
            if (account != null && !pendingUserIds.contains(account.user)) {
                callback.onSuccess(account);
            } else {
                boolean isNew = false;
                // Lookup and insert share one lock, so two callers cannot both start a load and no
                // callback is added to a queue that UserLoadCallback has already taken.
                synchronized (cacheLock) {
                    ObjectList<Callback<Account>> list = pendingAccountCallbacks.get(userId);
                    if (list == null) {
                        list = new ObjectList<Callback<Account>>(4, 0);
                        pendingAccountCallbacks.put(userId, list);
                        isNew = true;
                    }
                    list.add(callback);
                }
                if (isNew) {
                    // The fetch runs outside cacheLock; its result arrives in UserLoadCallback.
                    UserLoadCallback loadCb = new UserLoadCallback(userId, this);
                    ((RpcClient) connection).fetchItem(loadCb, userId, true);
                }
            }
        } else {
            callback.onFailure(new SimpleException("UserManager: cache already disposed."));
        }
    }

    /**
     * Collects cached, non-stale accounts, then loads the distinct missing ids in one batch and
     * appends them. The result is not aligned with userIds: hits come first in input order, and
     * loaded accounts follow in reply order. Example: ids [A, B, C] with B missing give [A, C, B].
     * MappedUsersCallback looks accounts up by id, so this order does not affect it.
     */
    public final void fetchUsers(Callback<IdCache<Account, UserId>> callback, IdCache.ArrayStore<UserId> userIds) {
        if (userCache != null) {
            IdCache<Account, UserId> result =
                new IdCache<Account, UserId>(userIds.list.size);
            IdCache.ArrayStore<UserId> missingIds = null;

            for (long i = 0; i < userIds.list.size; i++) {
                UserId id = userIds.get(i);
                Account account = userCache.get(id);
                if (account != null && !pendingUserIds.contains(account.user)) {
                    result.add(account);
                } else {
                    if (missingIds == null) {
                        missingIds = new IdCache.ArrayStore<UserId>(userIds.list.size);
                    }
                    // Each missing id is requested once, even if it repeats in the input.
                    if (!missingIds.contains(id)) {
                        missingIds.add(id);
                    }
                }
            }

            if (missingIds != null) {
                final Callback<IdCache<Account, UserId>> outerCallback = callback;
                final IdCache<Account, UserId> resultRef = result;

                Callback.MainThreadCallback innerCallback = new Callback.MainThreadCallback() {
                    @Override
                    public final void dispatchSuccess(Object loaded) {
                        IdCache<Account, UserId> data = (IdCache<Account, UserId>) loaded;
                        for (long i = 0; i < data.list.size; i++) {
                            Account account = data.get(i);
                            TimedCache<UserId, Account> cache = UserManager.this.userCache;
                            if (cache != null) {
                                // As in UserLoadCallback, an already cached instance is updated in
                                // place and reused, and its stale mark is cleared.
                                Account cached = cache.get(account.user);
                                if (cached != null) {
                                    cached.copyFrom(account);
                                    UserManager.this.pendingUserIds.remove(account.user);
                                    account = cached;
                                }
                                UserManager.this.userCache.put(account.user, account);
                            }
                            resultRef.add(account);
                        }
                        outerCallback.onSuccess(resultRef);
                    }

                    @Override
                    public final void dispatchFailure(Exception e) {
                        outerCallback.onFailure(e);
                    }
                };
                ((RpcClient) connection).fetchBatch(innerCallback, missingIds, false);
            } else {
                // With no misses, the callback runs synchronously with the cached accounts.
                callback.onSuccess(result);
            }
        } else {
            callback.onFailure(new SimpleException("UserManager: cache already disposed."));
        }
    }

    /**
     * With an identity, the count is read from the lobby's sync state. Without one, the stored
     * value is returned at once, and a refresh starts only when the refresh time has passed.
     * Setting that time to Long.MAX_VALUE under the lock keeps a second refresh from starting
     * until the callback sets the next time: 30 s after success or 90 s after failure.
     */
    public final long getOnlineCount() {
        if (hasIdentity()) {
            ChatChannel.ChatSync sync = getLobby().sync;
            RenderThreadCheck.check();
            onlineCount = sync.connectedCount;
        } else {
            boolean shouldRefresh = false;
            synchronized (onlineLock) {
                if (nextOnlineRefresh < AppRegistry.SystemAccess.getTimeMillis()) {
                    nextOnlineRefresh = Long.MAX_VALUE;
                    shouldRefresh = true;
                }
            }
            if (shouldRefresh) {
                final CachingManager channel = chatChannel;
                Callback.MainThreadCallback callback = new Callback.MainThreadCallback() {
                    @Override
                    public final void dispatchSuccess(Object result) {
                        Long count = (Long) result;
                        if (!UserManager.this.hasIdentity()) {
                            // Without identity, the count is increased by one; a reply of 41 is
                            // stored as 42.
                            count = Long.valueOf(count.longValue() + 1L);
                        }
                        synchronized (UserManager.this.onlineLock) {
                            UserManager.this.onlineCount = count.longValue();
                            UserManager.this.nextOnlineRefresh =
                                AppRegistry.SystemAccess.getTimeMillis() + 30000L;
                        }
                    }

                    @Override
                    public final void dispatchFailure(Exception e) {
                        Log2.debugError("Error obtaining ONLINE count via chat.", e);
                        synchronized (UserManager.this.onlineLock) {
                            UserManager.this.nextOnlineRefresh =
                                AppRegistry.SystemAccess.getTimeMillis() + 90000L;
                        }
                    }
                };
                ((RequestApi) channel.delegate).countItems(callback);
            }
        }
        return onlineCount;
    }

    /**
     * Serves a cached profile unless its key is marked stale in pendingProfileIds. Otherwise it
     * fetches through ProfileCallback, which caches the result only for ids in the membership
     * list. Unlike account lookups, concurrent misses for one id each send their own request.
     */
    public final void getProfile(Callback.MainThreadCallback callback, UserId userId) {
        if (profileCache != null) {
            UserSeries profile = profileCache.get(userId);
            if (profile == null || pendingProfileIds.contains(profile.key)) {
                ProfileCallback profileCb = new ProfileCallback(this, userId, callback);
                ((RpcClient) clanConnection).fetchItem(profileCb, userId, true);
            } else {
                callback.onSuccess(profile);
            }
        } else {
            callback.onFailure(new SimpleException("Cache already disposed."));
        }
    }

    /**
     * Sends a login search with the given key and value strings and a null user type. Results go
     * to callback through a TokenListCallback, and build or send errors go to callback.onFailure.
     */
    public final void findLogins(ValueLoadCallback callback, String key, String value) {
        TokenClient client = (TokenClient) teamConnection;
        try {
            Request.Builder request = client.newRequest();
            request.writeByte((byte) 16);
            request.writeLong(0L);
            request.writeLong(Long.MAX_VALUE);
            request.writeString(key);
            request.writeString(value);
            UserId.UserType.SERIALIZER.write(request, null);
            request.writeBoolean(false);
            request.send(new TokenListCallback(client, callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * The period is encoded with its own codec after the one-byte code; errors while building or
     * sending go to callback.onFailure.
     */
    public final void requestLobbyInfo(ValueLoadCallback callback, UsersOnlineChart.Period period) {
        RpcClient client = (UserClient) adminConnection;
        try {
            Request.Builder request = client.newRequest();
            request.writeByte((byte) 20);
            UsersOnlineChart.Period.CODEC.write(request, period);
            request.send(new UserCallback(callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * True for a clan member, or for a logged-in user whose account carries the GANG flag.
     */
    public final boolean hasGangAccess() {
        return hasClan() || (loginUser != null && loginUser.flags.hasFlag(AccountFlags.AccountFlag.GANG));
    }

    /**
     * Sends the email address in a present-flagged block and reports the boolean reply to
     * callback; errors go to callback.onFailure.
     */
    public final void sendUserAction(Callback<Boolean> callback, EmailAddress email) {
        RpcClient client = (ResultClient) chatConnection;
        try {
            Request.Builder request = client.newRequest();
            request.writeByte((byte) 1);
            request.writeBoolean(true);
            request.beginBlock(1);
            request.writeString(email.address);
            request.writeEnd();
            request.send(new BooleanCallback(callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * A null id counts as offline without touching the lobby. Otherwise the id is looked up among
     * the users of the lobby's sync state, and the lobby is created on first use.
     */
    public final boolean isOnline(UserId userId) {
        if (userId == null) {
            return false;
        }
        ChatChannel.ChatSync sync = getLobby().sync;
        RenderThreadCheck.check();
        return sync.users.contains(userId);
    }

    public final UserId getClanId() {
        Membership membership = findClanEntry();
        if (membership != null) {
            return membership.getFirstUser();
        }
        return null;
    }

    /**
     * Returns the first membership whose first user is of CLAN type, or null when no membership
     * list has been loaded or none matches.
     */
    public final Membership findClanEntry() {
        if (userList == null) {
            return null;
        }
        for (int i = 0; i < userList.list.size; i++) {
            Membership membership = userList.get((long) i);
            if (membership.getFirstUser().getType() == UserId.UserType.CLAN) {
                return userList.get((long) i);
            }
        }
        return null;
    }

    /**
     * Same scan as findClanEntry, but matches the first user by equality; isInTeam and
     * ProfileCallback rely on it.
     */
    public final Membership findEntryByTeam(UserId userId) {
        if (userList == null) {
            return null;
        }
        for (int i = 0; i < userList.list.size; i++) {
            if (userList.get((long) i).getFirstUser().equals(userId)) {
                return userList.get((long) i);
            }
        }
        return null;
    }

    /**
     * The lobby channel is built on the first call and reused afterwards.
     */
    public final ChatChannel<UserId> getLobby() {
        if (lobbyCache == null) {
            lobbyCache = new ChatChannel<UserId>(chatChannel, null, "Lobby[i18n]: Lobby", true, true);
        }
        return lobbyCache;
    }

    /**
     * Skips the network when distinct is set, the manager is not fully ready, an identity exists
     * and the name matches the logged-in user; in that case it only marks loggedIn and succeeds.
     * Otherwise, on localhost or test setups, the session timeout drops to 500 ms before the reply
     * goes out with a RefreshCallback.
     */
    public final void joinLobby(
        VoidCallback.MainThreadVoidCallback callback,
        String name,
        String code,
        boolean distinct,
        boolean async
    ) {
        if (distinct && !isFullyReady()
            && hasIdentity() && loginUser != null
            && name.equals(loginUser.name)) {
            loggedIn = true;
            callback.onSuccess();
        } else {
            if (AppRegistry.SystemAccess.isLocalhostOrTest()) {
                ((SessionListener) delegate).setTimeout(500L);
            }
            RefreshCallback refreshCallback = new RefreshCallback(this, callback, distinct);
            SessionListener session = (SessionListener) delegate;
            session.sendReply(refreshCallback, name, code, async);
        }
    }

    /**
     * Same shortcut as joinLobby, keyed on async and on the requested role being the current
     * token; otherwise the call goes to the session delegate with a ForceRefreshCallback.
     */
    public final void joinTeam(
        VoidCallback.MainThreadVoidCallback callback,
        Role environment,
        String name,
        String code,
        String locale,
        boolean async,
        boolean safe
    ) {
        if (async && !isFullyReady()
            && hasIdentity() && environment == getToken()) {
            loggedIn = true;
            callback.onSuccess();
        } else {
            ForceRefreshCallback refreshCallback = new ForceRefreshCallback(this, callback, async);
            ((SessionListener) delegate).onCallState(refreshCallback, environment, name, code, locale, safe);
        }
    }

    /**
     * Only group-type ids are accepted; anything else throws UncheckedException. Each id keeps one
     * SessionManager, created on first request and returned on later calls.
     */
    public final SessionManager getOrCreateTeamUser(UserId userId) {
        if (!userId.getType().isGroup()) {
            throw new UncheckedException("Team not of type team: " + userId);
        }
        SessionManager manager = teamUserCache.get(userId);
        if (manager == null) {
            manager = new SessionManager(userId, this);
            teamUserCache.put(userId, manager);
        }
        return manager;
    }

    @Override
    public final PingService getService() {
        return (SessionListener) delegate;
    }

    @Override
    public final UserManager getSettings() {
        return this;
    }

    /**
     * Works in two stages. Memberships for the ids come from loadUsersWithCache; TeamUsersCallback
     * then loads the accounts of their first users, and MappedUsersCallback returns them to
     * outerCallback in membership order.
     */
    public final void loadTeamUsers(
        Callback<IdCache<Account, UserId>> outerCallback,
        IdCache.ArrayStore<UserId> userIds
    ) {
        loadUsersWithCache(new TeamUsersCallback(outerCallback), userIds);
    }

    // Loads the accounts of the first users of the given memberships.
    public final class TeamUsersCallback extends Callback<IdCache<Membership, Membership.MembershipPair>> {
        public final Callback<IdCache<Account, UserId>> callback;

        public TeamUsersCallback(Callback<IdCache<Account, UserId>> callback) {
            this.callback = callback;
        }

        @Override
        public final void onSuccess(IdCache<Membership, Membership.MembershipPair> data) {
            // Collects each distinct first user once and skips null memberships: [m1 with first
            // user T, null, m2 with first user T] gives [T].
            IdCache.ArrayStore<UserId> ids = new IdCache.ArrayStore<UserId>(data.list.size);
            for (long i = 0; i < data.list.size; i++) {
                Membership membership = data.get(i);
                if (membership != null && !ids.contains(membership.getFirstUser())) {
                    ids.add(membership.getFirstUser());
                }
            }
            // The full membership list travels with the fetch so MappedUsersCallback can rebuild
            // the aligned result.
            MappedUsersCallback fetchCallback = new MappedUsersCallback(this, data);
            UserManager.this.fetchUsers(fetchCallback, ids);
        }

        @Override
        public final void onFailure(Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final String getName() {
        return "user";
    }

    public final boolean hasClan() {
        return findClanEntry() != null;
    }

    /**
     * True when the membership list has an entry whose first user equals userId.
     */
    public final boolean isInTeam(UserId userId) {
        return findEntryByTeam(userId) != null;
    }

    public final Account getLoginUser() {
        return loginUser;
    }

    /**
     * True while the session is signed in with the guest role only.
     */
    public final boolean isGuest() {
        return getToken() == Role.GUEST;
    }

    public final WallCache<UserId> getTeamLoader(UserId userId) {
        return userLoader.getEntry(userId);
    }

    /**
     * Whether the player prefers turn-based games to real-time games, for the order of the games
     * list. The account holds no such preference: false.
     */
    public final boolean prefersTurnBased() {
        return false;
    }
}
