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
import awards.AwardSet;
import app.render4.Callback;
import app.render4.DelayedTask;
import callback.DoneCallback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.store2.IdMap;
import collections.RingBuffer;
import entry.GameEntry;
import app.env.PlatformType;
import app.error.ServerException;
import events.GameEvents;
import game.GameHost;
import game.OnlineGame;
import app.standings.GameId;
import net.valvodex.CompressedListHandler;
import handlers.GameServiceClient;
import net.valvodex.WorldListHandler;
import app.ids.IdCache;
import ids.Identifier;
import ids.Ref;
import app.game4.LegacyGame.ErrorInfo;
import app.game4.LegacyGame.GamePhase;
import loading.Decoder;
import loading.Loaders;
import app.log2.Log2;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.save.World;
import net.RpcClient;
import notify.NotifyDefs;
import pictures.PictureState;
import app.factory.SceneHost.SceneGlobals;
import app.model3.Unit;
import app.game.Ranking;
import app.runtime.AppRegistry;
import q2.Request;
import app.schedule.DailyLimit;
import app.codec.EffectStack;
import app.codec.StackRegistry;
import sync.AlterQueue;
import sync.PollCallback;
import sync.StartCallback;
import game.room.WorldLoader;
import game.room.WorldSession;
import tasks.HotbarDialog;
import app.game3.JoinGameTask;
import app.game3.OpenSettingsTask;
import app.time.Session;
import clock.TimingRules;
import app.session3.FirstItemCallback;
import app.session3.UserManager;
import app.math.MathUtil;
import worldstate.GameWorld;
import worldstate.Participant;

/**
 * Session state machine for an online turn game: user actions move the phase into a DELAY_* state,
 * and server alters or callbacks return it to ENTRY, BREAK or SETUP through updateState.
 */
@Deprecated
public abstract class GameSession<W extends GameWorld<A, ?>, A extends Participant, E, EM extends LegacyGame.GameListener<W, A, E>> extends LegacyGame.LegacyGameBase<W, A, E> {
	public ManagerSet host;
	public WorldSession<W> worldHolder;

	public AlterQueue<W, Alter, SeatAlter> alterQueue;
	public AlterCodec alterApplier;

	public IdMap<UserId, Account> accountCache, clanCache;

	/** Participant selected for joining. */
	public A account;
	/** World as it is received from the server. */
	public W world;

	/** Phase to switch to once the latest world is loaded. */
	public GamePhase pendingState;

	public EM activeEntry;

	/** Re-submits the input data after a failed attempt. */
	public final DelayedTask retryTask = new DelayedTask(10_000L) {
		@Override
		public final void run()
		{
			GameSession.this.sendInputData();
		}
	};

	public boolean legacyMode;

	/** The session date of the next update */
	public long nextUpdateTime;

	/** Whether the player is in spectator mode */
	public boolean spectatorMode = false;

	public AccountFilter accessLevel, bannedAccounts;

	@Override
	public final void startGame()
	{
		if (this.getState() == GamePhase.SETUP) {
			this.setState(GamePhase.DELAY_INIT);
			WorldLoader<W> loader = this.worldHolder.loader;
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
					Log2.debug("Successfully started.");
					GameSession.this.pendingState = GamePhase.DELAY_INIT;
					GameSession.this.loadPendingWorld();
				}
			};
			StartCallback request = new StartCallback(loader, callback);
			GameId gameId = loader.info.gameId;
			((GameServiceClient) loader.context.service).startGame(request, gameId);
		} else {
			if (this.getState() != GamePhase.DELAY_INIT) {
				Log2.error("Error starting game. Active status doesn't allow starting of game: " + this.getState());
			}
		}

	}

	@Override
	public final void pause()
	{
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
				if (player == null) {
					ErrorInfo info = new ErrorInfo(new ServerException("invalidETC[i18n]: invalid..."), false);
					this.setPending(info);
				} else if (player.mode.ordinal() <= 2) {
					ErrorInfo info = new ErrorInfo(new ServerException("bannedETC[i18n]: banned..."), false);
					this.setPending(info);
				} else {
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
	public final int leaveGame()
	{
		// Polling and draining received alters is skipped while an undo, skip, init or exec is in
		// flight. Those phases are finished by their own callbacks or by loadPendingWorld.
		if (this.getState() != GamePhase.DELAY_UNDO && this.getState() != GamePhase.DELAY_SKIP && this.getState() != GamePhase.DELAY_INIT && this.getState() != GamePhase.DELAY_EXEC) {
			while (true) {
				AlterQueue<W, Alter, SeatAlter> queue = this.alterQueue;
				// Polls every 2.5 s while a request of ours waits on the server, otherwise every
				// 7.5 s. After a backoff the interval is tripled, so 7500 becomes 22500 ms.
				long interval = this.getState().delayed && this.getState() != GamePhase.DELAY_UNDO && this.getState() != GamePhase.DELAY_SKIP ? 2500L
					: 7500L;
				boolean legacy = this.legacyMode;
				long now = AppRegistry.SystemAccess.currentTime();
				Object received;
				boolean requestDue;
				Identifier lastId;
				// Takes the next received alter and checks whether a new poll request is due.
				synchronized (queue.lock) {
					// This is the ring buffer's dequeue done inline under the queue lock. The head
					// slot is cleared so the buffer keeps no reference to the taken alter.
					RingBuffer buffer = queue.received;
					if (buffer.size > 0) {
						received = buffer.get(0);
						Object[] items = buffer.items;
						int head = buffer.head;
						items[head] = null;
						buffer.head = (head + 1) % items.length;
						buffer.size--;
					} else {
						received = null;
					}
					// At most one poll runs at a time, and none runs after the queue is closed or
					// before any alter id is known.
					if (!queue.requestRunning && !queue.closed) {
						lastId = queue.lastAlterId;
						if (lastId != null) {
							long lastRequest = queue.lastRequestTime;
							if (interval * (queue.backoff ? 3 : 1) + lastRequest < now) {
								queue.requestRunning = true;
								queue.backoff = false;
								queue.lastRequestTime = now;
								requestDue = true;
							} else {
								requestDue = false;
								// lastId is reset whenever no request is due, so it is only
								// non-null when a poll actually goes out.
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
				// The request is built and sent outside the lock. The lock only guards the
				// decision and the requestRunning flag.
				if (requestDue) {
					RpcClient rpc = queue.session.loader.context.rpc;
					PollCallback callback = new PollCallback(queue, lastId);
					Decoder<Alter> decoder = queue.decoder;
					WorldSession<W> session = queue.session;
					Ref.Holder worldRef = session.position.worldRef;
					Ref.Holder localRef = session.getLocalRef();
					// Both request kinds have the same layout: a tag byte, two optional versioned
					// identifiers, then the last alter id. Only the tag and the response handler
					// differ.
					if (!legacy) {
						try {
							Request.Builder request = rpc.newRequest();
							request.writeByte((byte) 2);
							if (worldRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								Identifier.CODEC.write(request, (Identifier) worldRef.value);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							if (localRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								Identifier.CODEC.write(request, (Identifier) localRef.value);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							Identifier.CODEC.write(request, lastId);
							request.send(new WorldListHandler(decoder, callback));
						} catch (Exception e) {
							// Errors are sent to the callback, which is left to clear
							// requestRunning. Otherwise no later poll would start.
							callback.onError(e);
						}
					} else {
						try {
							Request.Builder request = rpc.newRequest();
							request.writeByte((byte) 6);
							if (worldRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								Identifier.CODEC.write(request, (Identifier) worldRef.value);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							if (localRef != null) {
								request.writeBoolean(true);
								request.beginBlock(1);
								Identifier.CODEC.write(request, (Identifier) localRef.value);
								request.writeEnd();
							} else {
								request.writeBoolean(false);
							}
							Identifier.CODEC.write(request, lastId);
							request.send(new CompressedListHandler(decoder, callback));
						} catch (Exception e) {
							callback.onError(e);
						}
					}
				}
				Alter alter = (Alter) received;
				if (alter == null) {
					break;
				}
				Log2.debug("Alter received: " + alter);
				// Player alters change the held world in place and then continue the loop. Only
				// world-level alters can end the drain and trigger a reload.
				if (alter instanceof Alter.PlayerAlter) {
					try {
						AlterCodec.applyAlter(this.world, alter);
						if (this.activeEntry != null) {
							this.getCallback().applyAlter(alter);
						}
					} catch (Exception e) {
						Log2.errorCause("Error applying alter.", e);
					}
					if (alter instanceof JoinAlter) {
						JoinAlter joinAlter = (JoinAlter) alter;
						Account joined = joinAlter.account;
						// Each user is fetched only once. The first JoinAlter caches the account
						// and starts the picture and clan lookups.
						if (!this.accountCache.containsKey(joined.user)) {
							this.accountCache.put(joined.user, joined);
							if (joined.qualifiers == PictureState.PLACEHOLDER) {
								this.worldHolder.loader.context.users.loadAccount(new Callback.MainThreadCallback() {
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
							UserManager users = this.worldHolder.loader.context.users;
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
							users.fetchUsers(new FirstItemCallback(clanCallback), new IdCache.ArrayStore<>(new UserId[]{user}));
						}
						// A DELAY_* phase ends only when the alter belongs to the current player.
						// Alters from other players leave our pending action pending.
						if (this.getState() == GamePhase.DELAY_JOIN && joinAlter.user.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
						this.worldHolder.requestLoad();
					} else if (alter instanceof QuitAlter) {
						Alter.PlayerAlter playerAlter = (QuitAlter) alter;
						if (this.getState() == GamePhase.DELAY_QUIT && playerAlter.user.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
						this.worldHolder.requestLoad();
					} else if (alter instanceof KickAlter) {
						Alter.PlayerAlter playerAlter = (KickAlter) alter;
						if (this.getState() == GamePhase.DELAY_KICK && playerAlter.user.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
					} else if (alter instanceof SendAlter) {
						Alter.PlayerAlter playerAlter = (SendAlter) alter;
						if (this.getState() == GamePhase.DELAY_SEND && playerAlter.user.equals(this.getCurrentPlayer().user)) {
							this.updateState();
						}
					} else {
						Log2.error("Alter not recognized: " + alter);
						// An unrecognised player alter is not enqueued.
						alter = null;
					}
					if (alter != null) {
						this.enqueue(alter);
					}
					continue;
				}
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
				// While an action of ours is still pending, the world reload waits and draining
				// goes on. Once the phase is settled, pendingState is applied.
				if (!this.getState().delayed) {
					this.loadPendingWorld();
					return -1;
				}
			}
		}
		// This switch relies on GamePhase ordinal order. Ordinal 2 is the input phase, where an
		// automatic submit may fire.
		switch (this.getState().ordinal()) {
			case 0:
				Log2.error("Coding error: we should never get here!");
				return -1;
			case 1:
				break;
			case 2:
				if (!this.spectatorMode) {
					OnlineGame game = (OnlineGame) this;
					if (game.getTimingRules().span != Long.MAX_VALUE) {
						long serverTime = this.alterQueue.getServerTime();
						// The latest submit point is 2 s before the update. A random 0–3 s is
						// subtracted, plus 5 s on MOVABLE or 2 s otherwise. On MOVABLE the submit
						// can therefore fire between 7 and 10 s before nextUpdateTime.
						long deadline = this.nextUpdateTime - 2000L;
						// Submits automatically shortly before the next update.
						if (serverTime > deadline - (AppRegistry.SystemAccess.getPlatformType() == PlatformType.MOVABLE ? 5000 : 2000) - MathUtil.random(3000) && !game.getClock().isFinished()) {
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
		// A participant can only be selected while no action is pending. The join itself is queued
		// as a task only when confirm is set.
		if (!this.getState().delayed) {
			this.account = account;
			if (confirm) {
				JoinTask task = new JoinTask(this, text, account);
				ManagerSet host = this.host;
				WorldLoader<W> loader = this.worldHolder.loader;
				AppRegistry.SystemAccess.enqueue(new JoinGameTask(host, task, loader));
			}
		} else if (this.getState() != GamePhase.DELAY_JOIN) {
			Log2.error("Error joining game. Active status doesn't allow joining: " + this.getState());
		}
	}

	@Override
	public final void disjoinGame()
	{
		if (!this.getState().delayed) {
			// Leaving goes through a dialog. The quit alter is submitted only from initialHotkeys.
			HotbarDialog.IHotbarDelegate delegate = new HotbarDialog.IHotbarDelegate() {
				@Override
				public final void initialHotkeys()
				{
					GameSession.this.setState(GamePhase.DELAY_QUIT);
					AlterQueue<W, Alter, SeatAlter> queue = GameSession.this.alterQueue;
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
							// Long.MIN_VALUE clears the recorded join time before the lobby
							// reloads.
							GameSession.this.worldHolder.loader.context.activity.lastJoin = Long.MIN_VALUE;
							((ManagerSetImpl) GameSession.this.host).network.userManager.getLobby().reload(VoidCallback.DEFAULT);
						}
					};
					UserId user = GameSession.this.getCurrentPlayer().user;
					SeatAlter request = new SeatQuitAlter();
					request.user = user;
					queue.submit(callback, request, GameSession.this.legacyMode);
				}

				@Override
				public final void onDisjoined()
				{
				}
			};
			ManagerSet host = this.host;
			WorldLoader<W> loader = this.worldHolder.loader;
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
		if (this.getState() == GamePhase.ENTRY) {
			this.setState(GamePhase.DELAY_UNDO);
			DoneCallback callback = new DoneCallback() {
				@Override
				public final void done()
				{
					GameSession.this.updateState();
				}
			};
			// The true argument is the only difference between cancel and clearState. Both wait in
			// DELAY_UNDO until undo reports done.
			this.getCallback().undo(callback, true);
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
			DoneCallback callback = new DoneCallback() {
				@Override
				public final void done()
				{
					GameSession.this.updateState();
				}
			};
			this.getCallback().undo(callback, false);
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
		StackRegistry registry = ((World) this.world).pendingEvent;
		EffectStack stack = registry.findStack(this.getPlayerEntity());
		if (stack != null) {
			registry.stacks.remove(stack);
		}

		this.activeEntry = null;
		this.updateState();
	}

	@Override
	public final void onStart()
	{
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
		OnlineGame game = (OnlineGame) this;
		if (game.getTimingRules().span != Long.MAX_VALUE && !game.getClock().isFinished()) {
			long remaining = this.nextUpdateTime - this.alterQueue.getServerTime();
			// Clamped at zero, so a passed deadline reads as no time left instead of a negative
			// value. Long.MAX_VALUE means there is no time limit.
			return remaining < 0L ? 0L : remaining;
		}
		return Long.MAX_VALUE;
	}

	@Override
	public final Account getClan(UserId id)
	{
		if (this.bannedAccounts.blocks(id)) {
			return null;
		}
		return this.clanCache.get(id);
	}

	@Override
	public final Account getFilteredAccount(UserId id)
	{
		return this.bannedAccounts.filter(this.getAccount(id));
	}

	public abstract GameEntry createEntryMode();

	@Override
	public final boolean isRunning()
	{
		return this.accessLevel != AccountFilter.PASS_THROUGH;
	}

	@Override
	public final W getWorld()
	{
		EM entry = this.activeEntry;
		// While an entry is active, its working copy of the world is returned instead of the copy
		// received from the server.
		return entry != null ? (W) ((GameEntry) entry).worldView.world : this.world;
	}

	public final W getCurrentWorld()
	{
		return this.getWorld();
	}

	@Override
	public final GameEntry.Controller getCallback()
	{
		EM entry = this.activeEntry;
		return entry != null ? ((GameEntry) entry).controller : null;
	}

	@Override
	public final WorldSession<W> getContext()
	{
		return this.worldHolder;
	}

	@Override
	public final Account getAccount(UserId id)
	{
		return this.accountCache.get(id);
	}

	@Override
	public final Unit getRules()
	{
		EM entry = this.activeEntry;
		Unit player;
		if (entry != null) {
			player = ((GameEntry) entry).getPlayer();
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

	/**
	 * Failures are retried through retryTask, 10 s later. The state stays DELAY_SEND until the
	 * matching SendAlter or ExecAlter arrives.
	 */
	public final void sendInputData()
	{
		try {
			AlterQueue<W, Alter, SeatAlter> queue = this.alterQueue;
			VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
				@Override
				public final void dispatchFailure(Exception param)
				{
					Log2.debugError("Input submission error. We re-try...", param);
					ErrorInfo info = new ErrorInfo(new ServerException(param, "connectingETC[i18n]: connecting..."), false);
					GameSession.this.setPending(info);
					AppRegistry.SystemAccess.schedule(GameSession.this.retryTask);
				}

				@Override
				public final void dispatchSuccess()
				{
					Log2.debug("Successfully submitted input.");
				}
			};
			UserId user = this.getCurrentPlayer().user;
			EffectStack input = this.getCallback().getInput();
			SeatMoveAlter request = new SeatMoveAlter<>();
			request.user = user;
			request.input = input;
			queue.submit(callback, request, this.legacyMode);
		} catch (Exception e) {
			Log2.errorCause("Input submission error. We re-try...", e);
			AppRegistry.SystemAccess.schedule(this.retryTask);
		}
	}

	public final void updateState()
	{
		// Must run on the render thread. A pending world load takes priority, and the phase and
		// times are only recalculated when none is queued.
		RenderThreadCheck.verify();
		if (!this.loadPendingWorld()) {
			Account player = this.getCurrentPlayer();
			Session time = null;
			if (player != null && !this.spectatorMode) {
				OnlineGame game = (OnlineGame) this;
				// The player is offered input only while the clock runs and the player is a
				// participant. Otherwise the state goes to BREAK if the game is finished, or to
				// SETUP to allow joining.
				if (!game.getClock().isSuspended() && this.world.findParticipant(player.user) != null) {
					if (this.activeEntry == null) {
						this.activeEntry = (EM) this.createEntryMode();
					}

					boolean open;
					if (((World) this.getCurrentWorld()).pendingEvent.hasSubmitted(this.getPlayerEntity())) {
						open = false;
					} else {
						if (this.getCurrentWorld().getSettings().isRated()) {
							// In a rated game the achievement is granted once, when the player
							// holds first place before submitting.
							if (Ranking.create(((World) this.getCurrentWorld()).observer).getEntry(this.getPlayerEntity()).place == 1) {
								NotifyDefs defs = (AchievementDefs) ((ManagerSetImpl) SceneGlobals.gameService).fourthPart;
								AwardSet.AwardKey key = AchievementDefs.multiVictories01;
								if (defs.getValue(key) == 0L) {
									((AchievementDefs) ((ManagerSetImpl) SceneGlobals.gameService).fourthPart).award(key);
									this.getCurrentWorld().getEventLog().awards.entries.add(new GameEvents.AwardEvent(key, 1L));
								}
							}
							GameHost.AiHost.applyRules(this.getCurrentWorld(), this.getPlayerEntity());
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
					if (game.getClock().isFinished()) {
						this.setState(GamePhase.BREAK);
					} else {
						this.setState(GamePhase.SETUP);
						this.account = this.world.findParticipant(player.user);
					}
				}
			} else {
				if (this.activeEntry == null) {
					this.activeEntry = (EM) this.createEntryMode();
				}

				this.setState(GamePhase.ENTRY);
			}

			OnlineGame game = (OnlineGame) this;
			TimingRules rules = game.getTimingRules();
			Session start = game.getClock().time;
			if (start != null) {
				time = new Session(start.millis);
			}

			long span = rules.duration;
			// The next update is the clock start plus span, moved forward to the next slot in the
			// schedule. The search window is one year in minutes, 525600 or 527040 in a leap year.
			// If no slot is found, start plus span is used.
			time.setMillis(time.millis + span);
			Session next;
			if (!rules.timeLimit.contains(time)) {
				DailyLimit schedule = rules.timeLimit;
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
		return this.worldHolder.loader.info.loaded;
	}

	public final boolean loadPendingWorld()
	{
		GamePhase next = this.pendingState;
		if (next != null) {
			// The phase is set before the load starts, so callers see the target phase at once. A
			// failed load puts it back into pendingState and tries again without limit.
			this.setState(next);
			this.pendingState = null;
			Log2.debug("Loading world " + this.getState() + "...");
			this.alterQueue.loadLatest(new Callback.MainThreadCallback<W>() {
				@Override
				public final void dispatchFailure(Exception param)
				{
					Log2.debugError("Error loading latest world.", param);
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
						Loaders.Result accounts = new Loaders.Result<>();
						Loaders.Result clans = new Loaders.Result<>();
						Loaders.RootLoader root = Loaders.RootLoader.createRoot();
						GameSession.this.worldHolder.loader.context.users.loadAccounts((Callback) root.wrap(accounts), missing);
						GameSession.this.worldHolder.loader.context.users.loadClans((Callback) root.wrap(clans), missing);
						root.attachCallDone(new CharFrame(this, accounts, missing, clans, loaded));
					} else {
						Log2.debug("Loading world completed!");
						GameSession.this.world = loaded;
						// A fresh world clears the selected participant and the entry, so
						// updateState builds them again from the new world.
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
