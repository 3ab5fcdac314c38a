/*
 * Runs a client's turn-based multiplayer session as a state machine over GamePhase. User actions
 * such as start, join, disjoin, submit, skip and undo move it into a delayed phase and send a
 * request through the alter queue. Matching alters coming back from the server then call
 * updateState to leave that phase. getProgressPercent is polled repeatedly: it drains received
 * alters, applies player alters to the local world, issues periodic poll requests and auto-submits
 * close to the deadline. Init and exec alters set pendingState, and loadPendingWorld then reloads
 * the whole world, fills the account caches and calls updateState, which picks ENTRY, BREAK or
 * SETUP and computes nextUpdateTime.
 */
package app.game4;

import account.Account;
import account.AccountFilter;
import account.UserId;
import app.game2.AchievementDefs;
import alter.Alter;
import alter.AlterCodec;
import alter.ExecAlter;
import alter.InitAlter;
import alter.JoinAlter;
import alter.KickAlter;
import alter.MakeAlter;
import alter.QuitAlter;
import alter.SeatAlter;
import alter.SeatMoveAlter;
import alter.SeatQuitAlter;
import alter.SendAlter;
import achievements.Award;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.render4.ProgressListener;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.store2.IdMap;
import app.store2.ObjectDeque;
import app.diplomacy.SceneTracker;
import app.env.PlatformType;
import app.error.ServerException;
import app.store3.Snapshot;
import ai.AiHost;
import app.diplomacy.Input2;
import app.standings.GameId;
import net.valvodex.CompressedListHandler;
import game.room.ResyncTask;
import net.valvodex.WorldListHandler;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.standings.PlayId;
import app.game4.LegacyGame.ErrorInfo;
import app.game4.LegacyGame.GamePhase;
import app.loader.Serializer;
import app.loader.Loader;
import app.log2.Log2;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.save.World;
import net.valvodex.WorldClient;
import game.room.MatchLoader;
import game.room.LatestDataPoll;
import app.factory.SceneHost.SceneGlobals;
import app.model3.Unit;
import app.game.Ranking;
import app.runtime.AppRegistry;
import q2.Request;
import app.schedule.DailyLimit;
import app.codec.EffectStack;
import app.codec.StackRegistry;
import game.room.WorldLoader;
import game.room.WorldSession;
import app.game3.DisjoinController;
import app.game3.JoinGameTask;
import app.game3.OpenSettingsTask;
import app.time.Session;
import clock.TimingRules;
import app.session3.FirstItemCallback;
import app.session3.UserManager;
import app.math.MathUtil;
import worldstate.GameWorld;
import worldstate.Participant;

@Deprecated
public abstract class GameSession<W extends GameWorld<A, ?>, A extends Participant, E, EM extends LegacyGame.GameListener<W, A, E>> extends LegacyGame.LegacyGameBase<W, A, E> {
	/**
	 * Manager set handed to the join and settings tasks; after a disjoin it is cast to
	 * ManagerSetImpl to reload the lobby.
	 */
	public ManagerSet host;
	/**
	 * Supplies the loader, the user connection and the ready flag returned by isLoaded.
	 */
	public WorldSession<W> worldHolder;

	/**
	 * Holds received alters in pendingQueue under its lock, tracks the poll snapshot and refresh
	 * timing, and sends orders and world loads.
	 */
	public WorldLoader<W, Alter, SeatAlter> alterQueue;
	public AlterCodec alterApplier;

	/**
	 * accountCache is filled from join alters and world loads and backs getPlayer; clanCache is
	 * filled per user from fetchUsers and backs getPlayerByKey.
	 */
	public IdMap<UserId, Account> accountCache, clanCache;

	/** Participant selected for joining. */
	public A account;
	/** World as it is received from the server. */
	public W world;

	/** Phase to switch to once the latest world is loaded. */
	public GamePhase pendingState;

	/**
	 * A non-null entry redirects getWorld, getCallback and getRules to its SceneTracker view;
	 * updateState creates it when the player may act and clears it otherwise.
	 */
	public EM activeEntry;

	/** Re-submits the input data after a failed attempt. */
	public final DelayedTask retryTask = new DelayedTask(10_000L) {
		@Override
		public final void run()
		{
			GameSession.this.sendInputData();
		}
	};

	/**
	 * Chooses the legacy poll request (opcode 6 with a compressed handler) and is passed on to
	 * sendOrders and loadWorld.
	 */
	public boolean legacyMode;

	/** The session date of the next update */
	public long nextUpdateTime;

	/** Whether the player is in spectator mode */
	public boolean spectatorMode = false;

	/**
	 * isRunning is true unless accessLevel is PASS_THROUGH; bannedAccounts hides ids in
	 * getPlayerByKey and adjusts accounts in getPlayerInfo.
	 */
	public AccountFilter accessLevel, bannedAccounts;

	@Override
	public final void startGame()
	{
		// Only SETUP may start. A repeated call while already in DELAY_INIT is ignored silently,
		// and any other phase is logged.
		if (this.getState() == GamePhase.SETUP) {
			this.setState(GamePhase.DELAY_INIT);
			MatchLoader<W> loader = this.worldHolder.loader;
			VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
				@Override
				public final void dispatchFailure(Exception param)
				{
					// On failure the phase is recomputed from the current world before the error
					// is shown.
					GameSession.this.updateState();
					GameSession.this.setPending(new ErrorInfo(param, true));
				}

				@Override
				public final void dispatchSuccess()
				{
					Log2.debug("Successfully started.");
					// On success the phase stays DELAY_INIT through pendingState, so the fresh
					// world is loaded in that phase.
					GameSession.this.pendingState = GamePhase.DELAY_INIT;
					GameSession.this.loadPendingWorld();
				}
			};
			ResyncTask request = new ResyncTask(loader, callback);
			PlayId gameId = loader.worldInfo.key;
			loader.session.service.updateProfile(request, gameId);
		} else {
			if (this.getState() != GamePhase.DELAY_INIT) {
				Log2.error("Error starting game. Active status doesn't allow starting of game: " + this.getState());
			}
		}

	}

	@Override
	public final void pause()
	{
		// Skipping is only a phase switch from ENTRY to DELAY_SKIP; resume switches back.
		if (this.getState() == GamePhase.ENTRY) {
			this.setState(GamePhase.DELAY_SKIP);
		} else {
			if (this.getState() != GamePhase.DELAY_SKIP) {
				Log2.error("Error during skip. Active status doesn't allow skip: " + this.getState());
			}
		}

	}

	@Override
	public final void flush()
	{
		if (this.getState() == GamePhase.ENTRY) {
			Account player = null;
			// A spectator leaving entry sets BREAK, drops the entry and leaves spectator mode;
			// updateState then recomputes the real phase.
			if (this.spectatorMode) {
				this.setState(GamePhase.BREAK);
				this.activeEntry = null;
				this.spectatorMode = false;
				this.updateState();
			} else {
				UserManager connection = this.worldHolder.getConnection();
				if (connection != null) {
					player = connection.loginUser;
				}
				// Without a logged-in user the submission is refused and the phase stays ENTRY.
				if (player == null) {
					ErrorInfo info = new ErrorInfo(new ServerException("invalidETC[i18n]: invalid..."), false);
					this.setPending(info);
				} else if (player.mode.ordinal() <= 2) {
					ErrorInfo info = new ErrorInfo(new ServerException("bannedETC[i18n]: banned..."), false);
					this.setPending(info);
				} else {
					// DELAY_SEND is set before sending. The player's own SendAlter later calls
					// updateState, and an ExecAlter that arrives during DELAY_SEND jumps straight
					// to BREAK.
					this.setState(GamePhase.DELAY_SEND);
					this.sendInputData();
				}
			}
		} else {
			Log2.error("Error sending input data. Active status doesn't allow submission: " + this.getState());
		}

	}

	@Override
	public final Account getCurrentPlayer()
	{
		return this.worldHolder.getConnection().loginUser;
	}

	@Override
	public final int getProgressPercent()
	{
		// Alters are drained only outside DELAY_UNDO, DELAY_SKIP, DELAY_INIT and DELAY_EXEC; in
		// those phases they stay queued until the phase changes.
		if (this.getState() != GamePhase.DELAY_UNDO && this.getState() != GamePhase.DELAY_SKIP && this.getState() != GamePhase.DELAY_INIT && this.getState() != GamePhase.DELAY_EXEC) {
			while (true) {
				WorldLoader<W, Alter, SeatAlter> queue = this.alterQueue;
				// Poll interval: 2500 ms in the remaining delayed phases and 7500 ms otherwise. A
				// stale queue triples it, so a stale queue outside a delayed phase waits 22 500
				// ms.
				long interval = this.getState().delayed && this.getState() != GamePhase.DELAY_UNDO && this.getState() != GamePhase.DELAY_SKIP ? 2500L
					: 7500L;
				boolean legacy = this.legacyMode;
				long now = AppRegistry.SystemAccess.getTimeMillis();
				Object received;
				boolean requestDue;
				TimeUuid lastId;
				// Takes the next received alter and checks whether a new poll request is due.
				synchronized (queue.lock) {
					ObjectDeque buffer = queue.pendingQueue;
					// Pops the ring buffer head by hand: the slot is nulled so the alter is not
					// retained, and head wraps modulo capacity (capacity 8, head 7 becomes 0).
					if (buffer.size > 0) {
						received = buffer.get(0);
						Object[] items = buffer.elements;
						int head = buffer.head;
						items[head] = null;
						buffer.head = (head + 1) % items.length;
						buffer.size--;
					} else {
						received = null;
					}
					// A poll is due only when no refresh or load is running and a snapshot id is
					// known; in every other case lastId is nulled.
					if (!queue.refreshing && !queue.loading) {
						lastId = queue.currentSnapshot;
						if (lastId != null) {
							long lastRequest = queue.lastRefresh;
							// Example: lastRefresh 10 000 and interval 2500 give due once now
							// exceeds 12 500, or 17 500 when stale.
							if (interval * (queue.stale ? 3 : 1) + lastRequest < now) {
								// Marking refreshing and stamping lastRefresh inside the lock
								// keeps later passes from sending a second poll before this one's
								// reply.
								queue.refreshing = true;
								queue.stale = false;
								queue.lastRefresh = now;
								requestDue = true;
							} else {
								requestDue = false;
								lastId = null;
							}
						} else {
							requestDue = false;
							lastId = null;
						}
					} else {
						requestDue = false;
						lastId = null;
					}
				}
				if (requestDue) {
					WorldClient rpc = queue.session.loader.session.gameRoomCache;
					LatestDataPoll callback = new LatestDataPoll(queue, lastId);
					Serializer<Alter> decoder = queue.worldAdapter;
					WorldSession<W> session = queue.session;
					GameId worldRef = session.worldInfo.key;
					UserId localRef = session.getPrincipal();
					// Request layout: opcode byte, then the game id and the principal id, each as
					// a presence boolean plus one block, then the last snapshot id. Any exception
					// raised while building or sending goes to callback.onFailure.
					if (!legacy) {
						try {
							Request.Builder request = rpc.newSecureRequest();
							request.writeByte((byte) 2);
							if (worldRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								TimeUuid.serializer.write(request, worldRef.item);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							if (localRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								TimeUuid.serializer.write(request, localRef.item);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							TimeUuid.serializer.write(request, lastId);
							request.send(new WorldListHandler(decoder, callback));
						} catch (Exception e) {
							callback.onFailure(e);
						}
					} else {
						try {
							Request.Builder request = rpc.newSecureRequest();
							request.writeByte((byte) 6);
							if (worldRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								TimeUuid.serializer.write(request, worldRef.item);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							if (localRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								TimeUuid.serializer.write(request, localRef.item);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							TimeUuid.serializer.write(request, lastId);
							request.send(new CompressedListHandler(decoder, callback));
						} catch (Exception e) {
							callback.onFailure(e);
						}
					}
				}
				Alter alter = (Alter) received;
				// An empty queue ends the loop and falls through to the phase switch.
				if (alter == null) {
					break;
				}
				Log2.debug("Alter received: " + alter);
				// Player alters are applied to the stored world and forwarded to the entry's input
				// when an entry exists. Errors while applying are logged, and the alter is still
				// handled below.
				if (alter instanceof Alter.PlayerAlter) {
					try {
						AlterCodec.applyAlter(this.world, alter);
						if (this.activeEntry != null) {
							this.getCallback().load(alter);
						}
					} catch (Exception e) {
						Log2.errorCause("Error applying alter.", e);
					}
					if (alter instanceof JoinAlter) {
						JoinAlter joinAlter = (JoinAlter) alter;
						Account joined = joinAlter.sender;
						// The first sighting of a user caches the account carried by the alter.
						// When it has no picture, the fetched account replaces it later; the clan
						// is fetched in every case.
						if (!this.accountCache.containsKey(joined.user)) {
							this.accountCache.put(joined.user, joined);
							if (joined.getPict() == null) {
								this.worldHolder.getConnection().getUserCached(new Callback.MainThreadCallback() {
									@Override
									public final void dispatchFailure(Exception param)
									{
										Log2.errorCause("Error loading updated account information, especially /w pict (we ignore).",
											param);
									}

									@Override
									public final void dispatchSuccess(Object param)
									{
										Account loaded = (Account) param;
										GameSession.this.accountCache.put(loaded.user, loaded);
									}
								}, joined.user);
							}
							UserId user = joined.user;
							UserManager users = this.worldHolder.getConnection();
							Callback.MainThreadCallback clanCallback = new Callback.MainThreadCallback() {
								@Override
								public final void dispatchFailure(Exception param)
								{
									Log2.errorCause("Error loading user's clan information (we ignore).", param);
								}

								@Override
								public final void dispatchSuccess(Object param)
								{
									Account clan = (Account) param;
									if (clan != null) {
										GameSession.this.clanCache.put(user, clan);
									}
								}
							};
							// A one-id store is passed; FirstItemCallback hands the first result
							// to clanCallback, and null results are not cached.
							users.fetchUsers(new FirstItemCallback(clanCallback), new IdCache.ArrayStore<>(new UserId[]{user}));
						}
						// The player's own join ends DELAY_JOIN; joins and quits also ask the
						// world holder for a reload.
						if (this.getState() == GamePhase.DELAY_JOIN && joinAlter.player.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
						this.worldHolder.requestLoad();
					} else if (alter instanceof QuitAlter) {
						Alter.PlayerAlter playerAlter = (QuitAlter) alter;
						if (this.getState() == GamePhase.DELAY_QUIT && playerAlter.player.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
						this.worldHolder.requestLoad();
					} else if (alter instanceof KickAlter) {
						Alter.PlayerAlter playerAlter = (KickAlter) alter;
						if (this.getState() == GamePhase.DELAY_KICK && playerAlter.player.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
					} else if (alter instanceof SendAlter) {
						Alter.PlayerAlter playerAlter = (SendAlter) alter;
						if (this.getState() == GamePhase.DELAY_SEND && playerAlter.player.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
					} else {
						Log2.error("Alter not recognized: " + alter);
						// Unrecognised player alters are nulled so they are not enqueued.
						alter = null;
					}
					if (alter != null) {
						this.enqueue(alter);
					}
					// Recognised player alters were enqueued above; the loop moves on to the next
					// queued alter.
					continue;
				}
				// Non-player alters only choose the phase of the next world load; ExecAlter also
				// moves DELAY_SEND to BREAK.
				if (alter instanceof MakeAlter) {
					Log2.error("AlterMake should never be sent.");
				} else if (alter instanceof InitAlter) {
					this.pendingState = GamePhase.DELAY_INIT;
				} else if (alter instanceof ExecAlter) {
					this.pendingState = GamePhase.DELAY_EXEC;
					if (this.getState() == GamePhase.DELAY_SEND) {
						this.setState(GamePhase.BREAK);
					}
				} else {
					Log2.error("Alter not recognized: " + alter);
				}
				// Outside a delayed phase the pending world is loaded now and the method returns.
				// Otherwise the loop continues and pendingState waits for updateState.
				if (!this.getState().delayed) {
					this.loadPendingWorld();
					return -1;
				}
			}
		}
		// The switch only handles side effects; every path returns -1.
		switch (this.getState().ordinal()) {
			case 0:
				Log2.error("Coding error: we should never get here!");
				return -1;
			case 1:
				break;
			case 2:
				if (!this.spectatorMode) {
					AiHost game = (AiHost) this;
					// A duration of Long.MAX_VALUE means no time limit, which matches getTime.
					if (game.getConfig().duration != Long.MAX_VALUE) {
						long serverTime = this.alterQueue.getServerTime();
						long deadline = this.nextUpdateTime - 2000L;
						// Submits automatically shortly before the next update.
						if (serverTime > deadline - (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.MOVABLE ? 5000 : 2000) - MathUtil.random(3000) && !game.getTurnState().isOver()) {
							this.flush();
						}
					}
				}
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				return -1;
			default:
				Log2.error("Status not implemented: " + this.getState());
				return -1;
		}
		return -1;
	}

	@Override
	public final void joinGame(A account, boolean confirm, String text)
	{
		// Joining is allowed only from a non-delayed phase. The participant is stored even when
		// confirm is false, but JoinGameTask is only enqueued on confirm.
		if (!this.getState().delayed) {
			this.account = account;
			if (confirm) {
				JoinTask task = new JoinTask(this, text, account);
				ManagerSet host = this.host;
				MatchLoader<W> loader = this.worldHolder.loader;
				AppRegistry.SystemAccess.enqueue(new JoinGameTask(host, task, loader));
			}
		} else if (this.getState() != GamePhase.DELAY_JOIN) {
			Log2.error("Error joining game. Active status doesn't allow joining: " + this.getState());
		}
	}

	@Override
	public final void disjoin()
	{
		if (!this.getState().delayed) {
			// Leaving goes through a dialog. The quit alter is submitted only from onDisjoinFailed.
			DisjoinController.DisjoinListener delegate = new DisjoinController.DisjoinListener() {
				@Override
				public final void onDisjoinFailed()
				{
					// DELAY_QUIT is entered only from the dialog's onDisjoinFailed. The player's
					// QuitAlter arriving later calls updateState.
					GameSession.this.setState(GamePhase.DELAY_QUIT);
					WorldLoader<W, Alter, SeatAlter> queue = GameSession.this.alterQueue;
					VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
						@Override
						public final void dispatchFailure(Exception param)
						{
							GameSession.this.updateState();
							GameSession.this.setPending(new ErrorInfo(param, true));
						}

						@Override
						public final void dispatchSuccess()
						{
							Log2.debug("Successfully dis-joined.");
							// On success the room source's joinedFetchedAt is reset to
							// Long.MIN_VALUE, then the lobby reloads.
							GameSession.this.worldHolder.loader.session.roomSource.joinedFetchedAt = Long.MIN_VALUE;
							((ManagerSetImpl) GameSession.this.host).network.userManager.getLobby().reload(VoidCallback.DEFAULT);
						}
					};
					UserId user = GameSession.this.getCurrentPlayer().user;
					SeatAlter request = new SeatQuitAlter();
					request.player = user;
					queue.sendOrders(callback, request, GameSession.this.legacyMode);
				}

				@Override
				public final void onDisjoined()
				{
				}
			};
			ManagerSet host = this.host;
			MatchLoader<W> loader = this.worldHolder.loader;
			AppRegistry.SystemAccess.enqueue(new OpenSettingsTask(host, delegate, loader));
		} else {
			if (this.getState() != GamePhase.DELAY_QUIT) {
				Log2.error("Error disjoining game. Active status doesn't allow disjoining: " + this.getState());
			}
		}

	}

	@Override
	public final void cancel()
	{
		// cancel and clearState differ only in the flag passed to setHidden. Both stay in
		// DELAY_UNDO until onDone calls updateState.
		if (this.getState() == GamePhase.ENTRY) {
			this.setState(GamePhase.DELAY_UNDO);
			ProgressListener callback = new ProgressListener() {
				@Override
				public final void onDone()
				{
					GameSession.this.updateState();
				}
			};
			this.getCallback().setHidden(callback, true);
		} else {
			if (this.getState() != GamePhase.DELAY_UNDO) {
				Log2.error("Error during undo. Active status doesn't allow undo: " + this.getState());
			}
		}

	}

	@Override
	public final void clearState()
	{
		if (this.getState() == GamePhase.ENTRY) {
			this.setState(GamePhase.DELAY_UNDO);
			ProgressListener callback = new ProgressListener() {
				@Override
				public final void onDone()
				{
					GameSession.this.updateState();
				}
			};
			this.getCallback().setHidden(callback, false);
		} else {
			if (this.getState() != GamePhase.DELAY_UNDO) {
				Log2.error("Error during undo. Active status doesn't allow undo: " + this.getState());
			}
		}

	}

	@Override
	public final void resume()
	{
		if (this.getState() == GamePhase.DELAY_SKIP) {
			this.setState(GamePhase.ENTRY);
		} else {
			if (this.getState() != GamePhase.ENTRY) {
				Log2.error("Error during skip/close. Active status doesn't allow skip/close: " + this.getState());
			}
		}

	}

	@Override
	public final void reset()
	{
		// Removes the player's pending effect stack from the world's event registry, then drops
		// the entry so updateState rebuilds it from the world.
		StackRegistry registry = ((World) this.world).pendingEvent;
		EffectStack stack = registry.find(this.getPlayerEntity());
		if (stack != null) {
			registry.stacks.remove(stack);
		}

		this.activeEntry = null;
		this.updateState();
	}

	@Override
	public final void onStart()
	{
		// Entering spectator mode drops the entry, so updateState takes the spectator branch,
		// creates a new entry and sets ENTRY.
		if (!this.spectatorMode) {
			this.spectatorMode = true;
			this.activeEntry = null;
			this.updateState();
		} else {
			Log2.error("Already in spectator-mode!");
		}

	}

	@Override
	public final boolean isClosed()
	{
		return this.spectatorMode;
	}

	@Override
	public final long getTime()
	{
		AiHost game = (AiHost) this;
		if (game.getConfig().duration != Long.MAX_VALUE && !game.getTurnState().isOver()) {
			// The remainder is clamped at zero: nextUpdateTime 60 000 against server time 65 000
			// gives 0.
			long remaining = this.nextUpdateTime - this.alterQueue.getServerTime();
			return remaining < 0L ? 0L : remaining;
		}
		return Long.MAX_VALUE;
	}

	@Override
	public final Account getPlayerByKey(UserId id)
	{
		// Hidden ids return null before the clan cache is read.
		if (this.bannedAccounts.isHidden(id)) {
			return null;
		}
		return this.clanCache.get(id);
	}

	@Override
	public final Account getPlayerInfo(UserId id)
	{
		return this.bannedAccounts.adjust(this.getPlayer(id));
	}

	public abstract SceneTracker createEntryMode();

	@Override
	public final boolean isRunning()
	{
		return this.accessLevel != AccountFilter.PASS_THROUGH;
	}

	@Override
	public final W getWorld()
	{
		EM entry = this.activeEntry;
		// While an entry is active, its state.current is returned instead of the stored world, so
		// local edits show before submission.
		return entry != null ? (W) ((SceneTracker) entry).state.current : this.world;
	}

	public final W getCurrentWorld()
	{
		return this.getWorld();
	}

	@Override
	public final Input2 getCallback()
	{
		EM entry = this.activeEntry;
		return entry != null ? ((SceneTracker) entry).listener : null;
	}

	@Override
	public final WorldSession<W> getContext()
	{
		return this.worldHolder;
	}

	@Override
	public final Account getPlayer(UserId id)
	{
		return this.accountCache.get(id);
	}

	@Override
	public final Unit getRules()
	{
		// Resolution order: the entry's primary unit, then the chosen participant's unit looked up
		// by id in the current world, otherwise null.
		EM entry = this.activeEntry;
		Unit player;
		if (entry != null) {
			player = ((SceneTracker) entry).getPrimary();
		} else if (this.account != null) {
			W current = this.getCurrentWorld();
			A selected = this.account;
			player = ((World) current).getPlayer(((Unit) selected).id);
		} else {
			player = null;
		}
		return player;
	}

	public final Unit getPlayerEntity()
	{
		return this.getRules();
	}

	/** The participant picked to join with, until its join arrives. */
	public final A getChosenUnit()
	{
		return this.account;
	}

	/** The join of the picked participant has arrived: the pick is dropped. */
	public final void clearCurrentPlayer()
	{
		this.account = null;
	}

	/**
	 * Sends the entry's owner stack as a SeatMoveAlter. Async failures show a connecting error and
	 * enqueue retryTask; exceptions thrown here, such as a missing entry, also enqueue it.
	 */
	public final void sendInputData()
	{
		try {
			WorldLoader<W, Alter, SeatAlter> queue = this.alterQueue;
			VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
				@Override
				public final void dispatchFailure(Exception param)
				{
					Log2.debugError("Input submission error. We re-try...", param);
					ErrorInfo info = new ErrorInfo(new ServerException(param, "connectingETC[i18n]: connecting..."), false);
					GameSession.this.setPending(info);
					AppRegistry.SystemAccess.enqueue(GameSession.this.retryTask);
				}

				@Override
				public final void dispatchSuccess()
				{
					Log2.debug("Successfully submitted input.");
				}
			};
			UserId user = this.getCurrentPlayer().user;
			EffectStack input = this.getCallback().getOwner();
			SeatMoveAlter request = new SeatMoveAlter<>();
			request.player = user;
			request.value = input;
			queue.sendOrders(callback, request, this.legacyMode);
		} catch (Exception e) {
			Log2.errorCause("Input submission error. We re-try...", e);
			AppRegistry.SystemAccess.enqueue(this.retryTask);
		}
	}

	public final void updateState()
	{
		// Must run on the render thread.
		RenderThreadCheck.verify();
		// A pending world load takes precedence, and its success calls updateState again.
		if (!this.loadPendingWorld()) {
			Account player = this.getCurrentPlayer();
			Session time = null;
			if (player != null && !this.spectatorMode) {
				AiHost game = (AiHost) this;
				// Entry mode opens only while the turn is enabled and the player is a participant
				// of the stored world.
				if (game.getTurnState().isEnabled() && this.world.findParticipant(player.user) != null) {
					if (this.activeEntry == null) {
						this.activeEntry = (EM) this.createEntryMode();
					}

					boolean open;
					// A pending event already held for the player means input was submitted, so
					// the phase becomes BREAK.
					if (((World) this.getCurrentWorld()).pendingEvent.contains(this.getPlayerEntity())) {
						open = false;
					} else {
						if (this.worldHolder.loader.worldInfo.rated) {
							// In rated worlds, first rank grants multiVictories01 once and pushes
							// a bookmark; applyRules runs on every rated open.
							if (Ranking.create(((World) this.getCurrentWorld()).observer).findStanding(this.getPlayerEntity()).rank == 1) {
								AchievementDefs defs = (AchievementDefs) ((ManagerSetImpl) SceneGlobals.gameService).fourthPart;
								Award.AwardKey key = AchievementDefs.multiVictories01;
								if (defs.getCount(key) == 0L) {
									((AchievementDefs) ((ManagerSetImpl) SceneGlobals.gameService).fourthPart).recordOnce(key);
									((World) this.getCurrentWorld()).pendingEvent.queue.sink.push(new Snapshot.Bookmark(key, 1L));
								}
							}
							AiHost.AiRules.applyRules((World) this.getCurrentWorld(), this.getPlayerEntity());
						}
						open = true;
					}

					if (open) {
						this.setState(GamePhase.ENTRY);
					} else {
						this.setState(GamePhase.BREAK);
					}
				} else {
					this.activeEntry = null;
					if (game.getTurnState().isOver()) {
						this.setState(GamePhase.BREAK);
					} else {
						// Not yet a participant and the turn not over: SETUP, with the participant
						// looked up for the player stored as the pick.
						this.setState(GamePhase.SETUP);
						this.account = this.world.findParticipant(player.user);
					}
				}
			} else {
				// Spectators always get an entry in ENTRY.
				if (this.activeEntry == null) {
					this.activeEntry = (EM) this.createEntryMode();
				}

				this.setState(GamePhase.ENTRY);
			}

			AiHost game = (AiHost) this;
			TimingRules rules = game.getConfig();
			Session start = game.getTurnState().startTime;
			// Without a turn start time, nextUpdateTime keeps its previous value.
			if (start == null) {
				return;
			}
			time = new Session(start.millis);

			// The candidate time is start plus duration; for example, start 0 and duration 3 600
			// 000 give 3 600 000.
			long span = rules.duration;
			time.setMillis(time.millis + span);
			Session next;
			if (!rules.timeLimit.contains(time)) {
				DailyLimit schedule = rules.timeLimit;
				// Outside the daily limit, the next allowed time is searched over a year of
				// minutes (365 or 366 days times 1440). A null result keeps start plus duration.
				next = schedule.findNext(time, (Session.isLeapYear(time.getYear()) ? 366 : 365) * 24 * 60, 1);
			} else {
				next = time;
			}

			if (next == null) {
				Log2.warn("Cannot determine next update time; use span duration.");
			} else {
				time = next;
			}

			this.nextUpdateTime = time.millis;
		}

	}

	@Override
	public final AccountFilter getDefaultSettings()
	{
		return this.accessLevel;
	}

	@Override
	public final void addListener(VoidCallback.LoggingVoidCallback listener)
	{
		listener.getClass();
	}

	@Override
	public final boolean isLoaded()
	{
		return this.worldHolder.ready;
	}

	public final boolean loadPendingWorld()
	{
		// Returns true only when a load was started; the pending phase becomes the current phase
		// first.
		GamePhase next = this.pendingState;
		if (next != null) {
			this.setState(next);
			this.pendingState = null;
			Log2.debug("Loading world " + this.getState() + "...");
			this.alterQueue.loadWorld(new Callback.MainThreadCallback<W>() {
				@Override
				public final void dispatchFailure(Exception param)
				{
					Log2.debugError("Error loading latest world.", param);
					// On failure the current phase is requeued and the load starts again at once.
					GameSession.this.pendingState = GameSession.this.getState();
					GameSession.this.loadPendingWorld();
				}

				@Override
				public final void dispatchSuccess(W loaded)
				{
					IdCache.ArrayStore missing = null;

					// Collects the participants whose accounts are not cached yet.
					for (int index = 0; index < loaded.getParticipantCount(); ++index) {
						Participant participant = loaded.getParticipant(index);
						if (participant != null && participant.getUserId() != null && !GameSession.this.accountCache.containsKey(participant.getUserId())) {
							if (missing == null) {
								missing = new IdCache.ArrayStore<>(4L);
							}

							missing.add(participant.getUserId());
						}
					}

					if (missing != null) {
						Loader.SlotHolder accounts = new Loader.SlotHolder<>();
						Loader.SlotHolder clans = new Loader.SlotHolder<>();
						Loader.RootLoader root = Loader.RootLoader.createRoot();
						GameSession.this.worldHolder.getConnection().fetchUsers((Callback) root.spawnChild(accounts), missing);
						GameSession.this.worldHolder.getConnection().loadUsersWithCache((Callback) root.spawnChild(clans), missing);
						// Both fetches are children of one root, and CharFrame runs after both
						// finish, with the loaded world.
						root.attachCallDone(new CharFrame(GameSession.this, accounts, missing, clans, loaded));
					} else {
						Log2.debug("Loading world completed!");
						// With every account cached, the world is replaced, the pick and the entry
						// are cleared, and updateState recomputes the phase.
						GameSession.this.world = loaded;
						GameSession.this.account = null;
						GameSession.this.activeEntry = null;
						GameSession.this.updateState();
					}
				}

			}, this.legacyMode);
			return true;
		}
		return false;
	}
}
