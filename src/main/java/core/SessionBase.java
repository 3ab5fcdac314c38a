package core;

import account.Account;
import account.AccountFilter;
import account.UserId;
import ai.Updater;
import app.channel2.ChannelLegacy;
import app.channel2.ChannelSpec;
import app.channel2.ChannelView;
import app.codec.EffectStack;
import app.diplomacy.Input2;
import app.diplomacy.SceneTracker;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.AchievementDefs;
import app.game4.LegacyGame;
import app.log2.Log2;
import app.model3.Unit;
import app.render4.ProgressListener;
import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;
import app.save.World;
import app.save.WorldState;
import app.time.Session;
import game.ai.AiDifficulty;
import app.vfs.VfsNode;
import clock.TurnState;
import content.ContentLoader;
import game.ai.PlayerSlot;
import game.room.WorldSession;

/**
 * Base of a game played on this device: the seats and world are held locally and each turn is run here
 * once every player has handed in an entry.
 */
public abstract class SessionBase<W extends ChannelView<A, ?>, A extends ChannelSpec, S extends ChannelLegacy<W, A>, E, EM extends LegacyGame.GameListener<W, A, E>>
		extends LegacyGame.LegacyGameBase<W, A, E> {

	public final S worldState;
	/** Where the game is saved; null for a game that is never saved. */
	public final VfsNode file;
	/** The entry of the player whose turn it is, null while no player is entering. */
	public EM activeEntry;
	public boolean spectatorMode;
	/** Whether a save is being written, and whether another was asked for meanwhile. */
	private boolean saving;
	private boolean saveAgain;
	/** Whether the game's screen has had its first frame, which shows the phase the game starts in. */
	private boolean screenShown;

	public SessionBase(final S worldState, final VfsNode file) {
		this.worldState = worldState;
		this.file = file;
		this.setState(LegacyGame.GamePhase.SETUP);
	}

	/** Stores the current entry's effects in the state (true) or clears them (false). */
	public abstract void updateRoster(boolean setRoster);

	/** Runs the turn on the world once every player has handed in. */
	public abstract void createEntryMode();

	/** The entry of the next player who still has to hand in, or null when all have. */
	public abstract EM updateState();

	public abstract void runAi(VoidCallback listener);

	/** Moves to the next player's entry, running the turn first when every player has handed in. */
	public final void advance() {
		EM next = this.updateState();
		if (next == null && this.getBuffer().isEnabled()) {
			// Every player has handed in: the AI players enter theirs, then the turn runs.
			this.runAi(null);
			this.createEntryMode();
			next = this.updateState();
		}
		this.activeEntry = next;
		if (this.getBuffer().isOver()) {
			this.setState(LegacyGame.GamePhase.ENDED);
		} else {
			this.setState(next != null ? LegacyGame.GamePhase.ENTRY : LegacyGame.GamePhase.BREAK);
		}
		this.save();
	}

	/**
	 * Writes the game as it stands to its file, in the background; a game without a file is not saved. Each save
	 * writes the file's one temporary file, so a save asked for while another is written follows it.
	 */
	final void save() {
		if (this.file == null) {
			return;
		}
		synchronized (this) {
			if (this.saving) {
				this.saveAgain = true;
				return;
			}
			this.saving = true;
		}
		ContentLoader.getInstance().saveWorld(new VoidCallback() {
			@Override
			public void onSuccess() {
				SessionBase.this.saved();
			}

			@Override
			public void onFailure(final Exception exception) {
				VoidCallback.DEFAULT.onFailure(exception);
				SessionBase.this.saved();
			}
		}, (WorldState) this.worldState, this.file);
	}

	/** Ends a save, and writes the game again if it was asked for meanwhile. */
	private void saved() {
		final boolean again;
		synchronized (this) {
			this.saving = false;
			again = this.saveAgain;
			this.saveAgain = false;
		}
		if (again) {
			this.save();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final W getWorld() {
		return (W) this.worldState.getDelegate();
	}

	@Override
	public final TurnState getBuffer() {
		return this.getWorld().getStyle();
	}

	@Override
	public final int getPlayerCount() {
		return this.worldState.size();
	}

	/** A local game waits for its players, so no turn has a deadline. */
	@Override
	public final long getTime() {
		return Long.MAX_VALUE;
	}

	@Override
	public final boolean isLoaded() {
		return this.worldState.getDelegate() != null;
	}

	@Override
	public final boolean isRunning() {
		return this.getState() != LegacyGame.GamePhase.ENDED;
	}

	@Override
	public final WorldSession getContext() {
		return null;
	}

	@Override
	public final void addListener(final LoggingVoidCallback listener) {
		listener.getClass();
	}

	@Override
	public final AccountFilter getDefaultSettings() {
		return AccountFilter.PASS_THROUGH;
	}

	@Override
	public final Input2 getCallback() {
		final EM entry = this.activeEntry;
		return entry != null ? ((SceneTracker) entry).listener : null;
	}

	@Override
	public final Unit getRules() {
		final EM entry = this.activeEntry;
		return entry != null ? ((SceneTracker) entry).getPrimary() : null;
	}

	@Override
	public final Account getPlayer(final UserId user) {
		final PlayerSlot slot = user != null ? this.worldState.convert(user) : null;
		return slot != null ? slot.game : null;
	}

	@Override
	public final Account getPlayerByKey(final UserId key) {
		return this.getPlayer(key);
	}

	@Override
	public final Account getPlayerInfo(final UserId user) {
		return this.getPlayer(user);
	}

	/** The player whose turn it is; during setup the next player still without a nation. */
	@Override
	public final Account getCurrentPlayer() {
		if (this.getState() == LegacyGame.GamePhase.SETUP) {
			final WorldState seats = (WorldState) this.worldState;
			for (int i = 0; i < seats.size(); i++) {
				if (((World) this.getWorld()).getUnitFor(seats.createAt(i).game.user) == null) {
					return seats.createAt(i).game;
				}
			}
			return null;
		}
		final Unit unit = this.getRules();
		return unit != null ? this.getPlayer(unit.position) : null;
	}

	@Override
	public final void startGame() {
		if (this.getState() == LegacyGame.GamePhase.SETUP) {
			this.advance();
		} else {
			Log2.error("Error starting game. Active status doesn't allow starting of game: " + this.getState());
		}
	}

	/** Hands in the current player's entry. */
	@Override
	public final void flush() {
		if (this.getState() == LegacyGame.GamePhase.ENTRY) {
			((World) this.getWorld()).pendingEvent.replace(((SceneTracker) this.activeEntry).state.rules);
			this.advance();
		} else {
			Log2.error("Error sending input data. Active status doesn't allow submission: " + this.getState());
		}
	}

	/** Hands in an empty entry for the current player, skipping the turn. */
	@Override
	public final void pause() {
		if (this.getState() == LegacyGame.GamePhase.ENTRY) {
			((World) this.getWorld()).pendingEvent.replace(new EffectStack(this.getRules()));
			this.advance();
		} else {
			Log2.error("Error during skip. Active status doesn't allow skip: " + this.getState());
		}
	}

	@Override
	public final void resume() {
		if (this.getState() == LegacyGame.GamePhase.DELAY_SKIP) {
			this.setState(LegacyGame.GamePhase.ENTRY);
		} else if (this.getState() != LegacyGame.GamePhase.ENTRY) {
			Log2.error("Error during skip/close. Active status doesn't allow skip/close: " + this.getState());
		}
	}

	/** Takes back the current player's handed-in entry so it can be entered again. */
	@Override
	public final void reset() {
		final World world = (World) this.getWorld();
		final EffectStack stack = world.pendingEvent.find(this.getRules());
		if (stack != null) {
			world.pendingEvent.stacks.removeValue(stack);
		}
		this.activeEntry = null;
		this.advance();
	}

	/** Undoes the last action of the current entry. */
	@Override
	public final void clearState() {
		if (this.getState() == LegacyGame.GamePhase.ENTRY) {
			this.getCallback().setHidden(new ProgressListener() {
				@Override
				public final void onDone() {
				}
			}, false);
		} else {
			Log2.error("Error during undo. Active status doesn't allow undo: " + this.getState());
		}
	}

	/** Leaves the entries and only watches the game. */
	@Override
	public final void onStart() {
		if (!this.spectatorMode) {
			this.spectatorMode = true;
			this.activeEntry = null;
			this.setState(LegacyGame.GamePhase.BREAK);
		} else {
			Log2.error("Already in spectator-mode!");
		}
	}

	/** Takes back every action of the current entry. */
	@Override
	public final void cancel() {
		if (this.getState() == LegacyGame.GamePhase.ENTRY) {
			this.getCallback().setHidden(new ProgressListener() {
				@Override
				public final void onDone() {
				}
			}, true);
		} else {
			Log2.error("Error during undo. Active status doesn't allow undo: " + this.getState());
		}
	}

	/**
	 * A local game waits on no load: always -1. A game whose world has already started (a random game, a tutorial, a
	 * saved game) leaves its setup at the second frame, once its screen has shown the setup and with it the options
	 * bar: the AI takes the free nations, as in joinGame, and the turn goes on.
	 */
	@Override
	public final int getProgressPercent() {
		if (this.getState() == LegacyGame.GamePhase.SETUP && !this.getBuffer().isInit() && this.screenShown) {
			final World world = (World) this.getWorld();
			for (Unit free = freeNation(world); free != null && world.options.victoryRules != null && !Boolean.FALSE.equals(world.options.legacyFlagT); free = freeNation(world)) {
				Updater.assignNation(world, world.options.victoryRules.aiSettings.user, free, null);
			}
			this.advance();
		}
		this.screenShown = true;
		return -1;
	}

	/** Leaves the seat: in a local game the player goes on watching. */
	@Override
	public final void disjoin() {
		this.onStart();
	}

	@Override
	public final boolean isClosed() {
		return this.spectatorMode;
	}

	/** Ends the turn: a player's entry is handed in (the end-turn buttons); otherwise the game stops. */
	@Override
	public final void stopGame() {
		if (this.getState() == LegacyGame.GamePhase.ENTRY) {
			this.flush();
			return;
		}
		this.activeEntry = null;
		this.setState(LegacyGame.GamePhase.ENDED);
	}

	/** Leaves the game: it stops and is saved as it stood, and orders not handed in yet are dropped. */
	@Override
	public final void stop(final VoidCallback callback) {
		this.activeEntry = null;
		if (this.getState() != LegacyGame.GamePhase.SETUP) {
			this.save();
		}
		this.setState(LegacyGame.GamePhase.ENDED);
		callback.onSuccess();
	}

	/** The first nation in the game that nobody plays, or null. */
	static Unit freeNation(final World world) {
		for (int i = 0; i < world.getActorCount(); i++) {
			if (world.getActorAt(i).active && world.getActorAt(i).position == null) {
				return world.getActorAt(i);
			}
		}
		return null;
	}

	@Override
	public final void dispose() {
		this.activeEntry = null;
		this.setState(LegacyGame.GamePhase.ENDED);
		this.release();
	}

	/**
	 * Seats the current player on the chosen nation; the text is not needed in a local game. During setup the
	 * player is the next one without a nation, who takes the chosen one (the first free one when none is chosen);
	 * once every player has one, the AI takes the free nations (when the game has the AI) and the game starts.
	 */
	@Override
	public final void joinGame(final A actor, final boolean confirm, final String text) {
		if (this.getState() == LegacyGame.GamePhase.SETUP) {
			final World world = (World) this.getWorld();
			final Account seat = this.getCurrentPlayer();
			final Unit nation = actor != null ? (Unit) actor : freeNation(world);
			if (!confirm || seat == null || nation == null || nation.position != null) {
				return;
			}
			Updater.assignNation(world, seat.user, nation, null);
			if (this.getCurrentPlayer() != null) {
				return;
			}
			final AiDifficulty ai = world.options.victoryRules != null ? world.options.victoryRules : AiDifficulty.NORMAL;
			for (Unit free = freeNation(world); free != null && Boolean.TRUE.equals(world.options.legacyFlagT); free = freeNation(world)) {
				Updater.assignNation(world, ai.aiSettings.user, free, null);
			}
			Updater.startGame(world, Session.now(), false);
			((AchievementDefs) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).fourthPart).addUse(AchievementDefs.localGamesBegun);
			this.startGame();
			return;
		}
		final Account player = this.getCurrentPlayer();
		if (confirm && player != null) {
			Updater.assignNation((World) this.getWorld(), player.user, (Unit) actor, null);
		}
	}
}
