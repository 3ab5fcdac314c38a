package lair.games;

import app.device.DeviceInfo;
import account.UserId;
import app.account.ArrayUtil;
import app.cache.TimedCache;
import app.discovery.ServiceType;
import app.error.SimpleException;
import app.error.UncheckedException;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.loader.ValueLoadCallback;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.network.CachingManager;
import app.network.ForegroundState;
import app.profile.ProfileId;
import app.profile.Room;
import gamesetup.FlagSettings;
import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.runtime.AppRegistry;
import app.rpc.client.RpcClient;
import app.rpc5.ServiceClient;
import app.rpc5.ServiceStub;
import app.session3.UserManager;
import app.standings.GameId;
import app.standings.PlayId;
import app.store2.IdMap;
import app.time.Session;
import app.wall2.WallComponent;
import clock.TimeControl;
import game.room.GameRoom;
import game.room.RoomLoadCallback;
import lair.requests.RequestQueue;
import lair.requests.RequestQueueImpl;

/**
 * Caches the current user's joined-games list and loaded rooms, and resolves game and play links
 * into rooms.
 */
public final class LairGameRepository
		extends CachingManager
{
	public static final ServiceType tag =
			new ServiceType("lair");

	/**
	 * Cached joined-games list of the current user.
	 */
	public RoomSnapshot joinedGames;

	/**
	 * Long.MIN_VALUE means never fetched or reset; Long.MAX_VALUE means a request is in flight,
	 * which blocks both polling and cache reuse.
	 */
	public long joinedFetchedAt;

	/**
	 * Guards the game cache and its owning user.
	 */
	public final Object lock3 =
			new Object();

	public UserId session;

	public TimedCache gameCache;

	public UserId cacheSession;

	public final Serializer<Object> codec;

	public final WallComponent<ProfileId> gameIndex;

	public final RequestQueue requestQueue;

	public final FlagSettings gameService;

	public LairGameRepository(
			final UserManager facade,
			final ServiceClient delegate,
			final RequestQueueImpl requestQueue,
			final WallComponent<ProfileId> gameIndex,
			final Serializer<Object> codec,
			final FlagSettings gameService)
	{
		super(facade, delegate);

		this.requestQueue = requestQueue;
		this.gameIndex = gameIndex;
		this.codec = codec;
		this.gameService = gameService;

		new IdMap<Object, Object>(32);

		facade.getPrincipal();

		this.joinedGames = null;
		this.session = facade.getPrincipal();
		this.joinedFetchedAt = Long.MIN_VALUE;

		final byte pixelScaleHack;
		pixelScaleHack = ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isHighEnd() ? (byte)8 : 1;

		final int NUM_RENDER_THREADS = pixelScaleHack;

		// Capacity is 16 on multi-core platforms and 2 otherwise.
		this.gameCache = new TimedCache(NUM_RENDER_THREADS * 2);
		this.cacheSession = null;
	}

	/**
	 * Returns null and empties the cache whenever the user differs from the one the cache was
	 * filled for, so rooms never leak between users.
	 */
	public final GameRoom<Object> getCached(final ProfileId roomId) {
		// Compares by reference, not equality, so any new user object also clears the cache.
		if (this.cacheSession != this.settings.getPrincipal()) {

			synchronized (this.lock3) {
				if (this.gameCache != null) {
					this.gameCache.clear();
				}
				this.cacheSession = this.settings.getPrincipal();
				return null;
			}
		}
		else {
			synchronized (this.lock3) {
				if (this.gameCache != null) {
					return (GameRoom<Object>) this.gameCache.get(roomId);
				}
				else {
					return null;
				}
			}
		}
	}

	/**
	 * Must run on the render thread; drops the joined list and marks it unfetched when the user
	 * changes or is null.
	 */
	public final void resetSessionIfChanged() {
		RenderThreadCheck.check();

		// A null current user resets every time.
		if (super.getPrincipal() == null || !super.getPrincipal().equals(this.session)) {
			this.joinedGames = null;
			this.session = super.getPrincipal();
			this.joinedFetchedAt = Long.MIN_VALUE;
		}
	}

	/**
	 * Three minutes: 3 × 60 × 1000 ms.
	 */
	private static final long JOINED_TIMEOUT =
			3L * 60L * 1000L;

	public final void getJoinedGamesCached(
			final MainThreadVoidCallback callback,
			final Callback<RoomSnapshot> httpCallback)
	{
		final long now = Session.now();

		// Reuses the list up to three minutes old; a Long.MAX_VALUE stamp also passes, so an
		// in-flight request still returns the old list.
		if (this.joinedGames != null &&
				this.joinedFetchedAt >= now - JOINED_TIMEOUT)
		{
			httpCallback.onSuccess(this.joinedGames);
			callback.onSuccess();
		}
		else {
			this.requestJoinedGames(
					new JoinedResultCallback(httpCallback, callback),
					this.settings.getPrincipal());
		}
	}

	/**
	 * Takes out of the given rooms the entries of the games the user has joined, from the
	 * joined-games list as getJoinedGamesCached gives it, then calls the callback.
	 */
	public final void fetchRooms(
			final MainThreadVoidCallback callback,
			final RoomSnapshot rooms)
	{
		this.getJoinedGamesCached(callback, new Callback<RoomSnapshot>() {
			@Override
			public void onSuccess(final RoomSnapshot joined) {
				rooms.mergeFrom(joined);
			}

			@Override
			public void onFailure(final Exception error) {
				callback.onFailure(error);
			}
		});
	}

	/**
	 * Starts a refresh when the cached list is older than the polling
	 * interval for the given level, and returns the cached value.
	 *
	 * @return Cached joined-games list.
	 */
	/**
	 * The cached room list for the given level, refreshed as pollJoinedGames does.
	 */
	public final RoomSnapshot getSnapshot(
			final ForegroundState level)
	{
		return this.pollJoinedGames(level);
	}

	public final RoomSnapshot pollJoinedGames(
			final ForegroundState level)
	{
		this.resetSessionIfChanged();

		if (super.isFullyReady()) {
			long linger = 0L;

			if (this.joinedGames != null) {
				// Intervals are 30 s, 90 s and 7 min (14 × 30 s); any other level throws.
				switch (level) {
					case FG:
						linger = 1L * 30L * 1000L;
						break;
					case BG:
						linger = 3L * 30L * 1000L;
						break;
					case BG_DEEP:
						linger = 14L * 30L * 1000L;
						break;
					default:
						throw new UncheckedException(
								"Polling not implemented: "+level);
				}
			}
			else {
				// Try as often as possible:
				linger = 1L * 30L * 1000L;
			}

			final long cutoff = Session.now() - linger;

			// With no list yet, the interval is 30 s. An in-flight Long.MAX_VALUE stamp never
			// passes this test, and Long.MIN_VALUE always does.
			if (cutoff >= this.joinedFetchedAt) {
				// Force it until next update:
				this.joinedFetchedAt = Long.MAX_VALUE;

				this.requestJoinedGames(
						new JoinedListRefreshCallback(this),
						this.settings.getPrincipal());
			}
		}

		return this.joinedGames;
	}

	/**
	 * How long a cached joined-games list is returned directly.
	 */
	private static final long JOINED_HOT_TIMEOUT =
			20L * 1000L;

	/**
	 * Get, from the server or the cache, the list of games
	 * which the given user is joined to.
	 *
	 * @param httpCallback Object to notify of result.
	 *
	 * @param user User whose games are loaded; only the current user's
	 * list is cached.
	 */
	public final void requestJoinedGames(
			final Callback<RoomSnapshot> httpCallback,
			final UserId user) {

		this.resetSessionIfChanged();

		// Other users' lists are loaded fresh and never touch the cache or its timestamp.
		if (!ArrayUtil.equal(user, super.getPrincipal()))
		{
			// Load data for non-current user without caching:
			RoomLoader.loadRooms(httpCallback, this, RoomLoader.ViewFilter.JOINED,
					TimeControl.LIVE_FLASH, TimeControl.SLOW, user);
		}
		else {
			final long cutoff = Session.now() - JOINED_HOT_TIMEOUT;
			// The sentinel checks keep an unfetched or in-flight list from counting as fresh.
			if (this.joinedGames != null
					&& this.joinedFetchedAt != Long.MIN_VALUE
					&& this.joinedFetchedAt != Long.MAX_VALUE
					&& this.joinedFetchedAt >= cutoff) {
				// Return cached data:
				httpCallback.onSuccess(this.joinedGames);
			}
			else {
				// Force off until response:
				this.joinedFetchedAt = Long.MAX_VALUE;

				final Callback<RoomSnapshot> callback =
						new MainThreadCallback<RoomSnapshot>() {
					@Override
					public void dispatchSuccess(
							final RoomSnapshot result)
					{
						// Cache result:
						LairGameRepository.this.joinedGames = result;
						// If the user changed while the request was running, the reset stamp is
						// kept so the list is fetched again.
						if (LairGameRepository.this.joinedFetchedAt != Long.MIN_VALUE)
							LairGameRepository.this.joinedFetchedAt = Session.now();

						httpCallback.onSuccess(result);
					}

					@Override
					public void dispatchFailure(
							final Exception error)
					{
						// Restamped as on success, so polling waits its interval before fetching again.
						if (LairGameRepository.this.joinedFetchedAt != Long.MIN_VALUE)
							LairGameRepository.this.joinedFetchedAt = Session.now();
						httpCallback.onFailure(error);
					}
				};

				RoomLoader.loadRooms(callback, this, RoomLoader.ViewFilter.JOINED,
						TimeControl.LIVE_FLASH, TimeControl.SLOW, super.getPrincipal());


			}
		}
	}

	private static final String URI_PREFIX =
			"game://";

	private static final String PLAY_PREFIX =
			"play://";



	/**
	 * Load the game referenced by the given link, then and only then,
	 * call the callback.
	 *
	 * @param callback Object to notify (on Main-thread) of result.
	 *
	 * @param link URI for game.
	 */
	public final void loadGameLink(
			final MainThreadCallback callback,
			final String link)
	{
		if (link != null && link.startsWith(URI_PREFIX)) {
			try {
				final String identifier;
				identifier = link.substring(URI_PREFIX.length());

				final String[] refs = identifier.split(",");

				final ProfileId tableId =
						new ProfileId(new TimeUuid(refs[0]));

				final PlayId playerId =
						new PlayId(new TimeUuid(refs[1]));

				final GameId gameId =
						new GameId(new TimeUuid(refs[2]));

				final Callback callback2 =
						new GameLinkCallback(callback, gameId, playerId);

				this.loadGame(callback2, tableId);
			}
			catch (final Exception error) {
				callback.onFailure(new SimpleException(
						error, "Error parsing game-link."));
			}
		}
		else {
			final String text = "Wrong protocol (game:// expected).";
			callback.onFailure(new SimpleException(text));
		}
	}

	/**
	 * Load the play referenced by the given link, then and only then,
	 * call the callback.
	 *
	 * @param callback Object to notify (on Main-thread) of result.
	 *
	 * @param link URI for game or play.
	 */
	public final void loadPlayLink(
			final MainThreadCallback callback,
			final String link)
	{
		if (link != null && link.startsWith(PLAY_PREFIX)) {
			try {
				final String identifier;
				identifier = link.substring(PLAY_PREFIX.length());

				final String[] refs = identifier.split(",");

				final ProfileId tableId =
						new ProfileId(new TimeUuid(refs[0]));

				final PlayId gameId =
						new PlayId(new TimeUuid(refs[1]));

				final Callback callback2 =
						new PlayGameCallback(callback, gameId);

				this.loadGame(callback2, tableId);
			}
			catch (final Exception error) {
				callback.onFailure(new SimpleException(
						error, "Error parsing play-link."));
			}
		}
		else if (link != null && link.startsWith(URI_PREFIX)) {
			try {
				final String identifier;
				identifier = link.substring(URI_PREFIX.length());

				final String[] refs = identifier.split(",");

				final ProfileId roomId =
						new ProfileId(new TimeUuid(refs[0]));

				final PlayId gameId =
						new PlayId(new TimeUuid(refs[1]));

				final Callback callback2 =
						new PlayGameCallback(callback, gameId);

				this.loadGame(callback2, roomId);
			}
			catch (final Exception error) {
				callback.onFailure(new SimpleException(
						error, "Error parsing play-link."));
			}
		}
		else {
			final String text = "Wrong protocol (play:// expected).";
			callback.onFailure(new SimpleException(text));
		}
	}

	/**
	 * Request details for given game, then call back.
	 *
	 * @param callback Object to notify of result.
	 *
	 * @param tableId ID for a particular game.
	 */
	public final void loadGame(
			final Callback<GameRoom<Object>> callback,
			final ProfileId tableId)
	{
		// A cached room for the current user skips the network.
		final GameRoom<Object> cached = this.getCached(tableId);

		if (cached != null) {
			callback.onSuccess(cached);
		}
		else {
			// Chain order on a miss: the fetched room record refreshes the cached room's info, is
			// loaded into a room, that room is cached, and then the caller is called.
			final Callback httpCallback =
					new CacheStoreCallback(callback, this);

			final RoomLoadCallback action =
					new RoomLoadCallback(httpCallback, this);
			final Callback fetchCallback =
					new GameFetchCallback(action, this);
			((RpcClient)this.requestQueue).fetchItem(fetchCallback, tableId, false);
		}
	}


	@Override
	public final ServiceStub getService() {
		return (ServiceStub) delegate;
	}


	/**
	 * Asks for the whole list, from 0 to Long.MAX_VALUE, so the room info of every cached room can
	 * be refreshed.
	 */
	public final void fetchGameList(final ValueLoadCallback callback) {
		final Callback<IdCache<Room, ProfileId>> action =
				new GameListCallback(callback);

		((RpcClient)this.requestQueue).fetchItemList(action,
				0L, Long.MAX_VALUE, false);
	}

	@Override
	public final String getName() {
		return "lair";
	}

	/**
	 * Refreshes the room info of cached games from a fetched room list.
	 */
	public final class GameListCallback
			extends Callback<IdCache<Room, ProfileId>>
	{
		public final Callback<IdCache<Room, ProfileId>> callback;

		public GameListCallback(
				final ValueLoadCallback callback)
		{
			this.callback = (Callback<IdCache<Room, ProfileId>>) callback;
		}

		@Override
		public void onSuccess(
				final IdCache<Room, ProfileId> response)
		{
			if (response != null)
				for (long i = 0L; i < response.list.size; ++i) {
					final Room room =
							response.get(i);

					if (room != null) {
						final ProfileId roomId = room.roomId;
						final GameRoom<Object> session =
								LairGameRepository.this.getCached(roomId);
						if (session != null) {
							session.roomInfo = room;
						}
					}
				}

			this.callback.onSuccess(response);
		}

		@Override
		public void onFailure(final Exception error) {
			this.callback.onFailure(error);
		}

		@Override
		public void onProgress(final float progress) {
			this.callback.onProgress(progress);
		}
	}

}
