/*
 * A session host for a world kept in a WorldState, which also runs the computer players. The
 * constructor sizes two pathfinders and two byte buffers from the starting world, one pathfinder
 * for the player's view and one for the AI. runAi() keeps updateAi's StackRegistry in aiCache.
 * createEntryMode() passes that registry, the AI pathfinder and the pending coordinates to
 * Updater.execute, swaps the result in under the state's lock, and applies the end-of-game rules.
 * updateState() builds a SceneTracker for the stored roster stack, taken once, or else for the
 * first active, owned, non-pending player.
 */
package ai;

import account.UserId;
import app.render4.VoidCallback;
import clock.TimingRules;
import clock.TurnState;
import app.codec.EffectStack;
import app.codec.StackRegistry;
import app.game2.GameSettings;
import core.SessionBase;
import app.daemon.ManagerSetImpl;
import app.diplomacy.SceneController;
import app.diplomacy.SceneTracker;
import app.factory.SceneHost;
import grid.Coordinate;
import app.model3.Unit;
import search.AStarPathfinder;
import app.store2.ByteRingBuffer;
import app.store2.ObjectList;
import app.time.Session;
import app.vfs.VfsNode;
import app.view.ViewFilter;
import app.save.World;
import app.save.WorldState;

public final class SessionHost extends SessionBase<World, Unit, WorldState, SceneController, SceneTracker> implements AiHost {
	public final app.page.World engine;
	/**
	 * True when no VfsNode is given.
	 */
	public final boolean headless;
	/**
	 * Each host has its own flags, so release() halts only this host's AI loop, at its next unit.
	 */
	public final AiUtil.AiFlags options;
	public ViewFilter.RestrictedVisibility view;
	public AStarPathfinder controller;
	public AStarPathfinder aiController;
	public ByteRingBuffer mapLoader;
	public ByteRingBuffer loader;
	public StackRegistry aiCache;
	public SessionViewRef viewRef;
	public ObjectList<Coordinate> pending;

	public SessionHost(app.page.World engine, WorldState worldState, VfsNode vfsNode) {
		super(worldState, vfsNode);
		AiUtil.AiFlags opts = new AiUtil.AiFlags();
		opts.enabled = true;
		options = opts;
		this.engine = engine;
		this.headless = vfsNode == null;
		// The player's view and path searches, and the AI's, follow the session's current world.
		final World world = worldState.getWorld();
		this.view = new ViewFilter.RestrictedVisibility(this);
		this.viewRef = new SessionViewRef(this);
		this.controller = new AStarPathfinder();
		// Board size and wrapping are read once here; the refs read the session's current world on
		// each lookup.
		this.controller.reset(this.viewRef, world.board.width, world.board.height, world.board.wrapping);
		this.aiController = new AStarPathfinder();
		this.aiController.reset(new SessionRef(this), world.board.width, world.board.height, world.board.wrapping);
		this.pending = new ObjectList<>(128, 0);
		// Both buffers are sized to the starting world's cached size. mapLoader goes to updateAi
		// and Updater; loader goes to trackers from updateState().
		this.mapLoader = new ByteRingBuffer(World.worldCache.sizeOf(world));
		this.loader = new ByteRingBuffer(World.worldCache.sizeOf(world));
	}

	@Override
	public final TimingRules getConfig() {
		return ((World)super.getWorld()).options.ruleset;
	}

	@Override
	public final void release() {
		// Cleared before releasing the engine so a running updateAi loop stops at its next unit.
		options.enabled = false;
		this.engine.release();
	}

	@Override
	public final String getName() {
		return ((World)super.getWorld()).title;
	}

	@Override
	public final TurnState getSnapshot() {
		return ((World)super.getWorld()).defaultChannel;
	}

	@Override
	public final void updateRoster(boolean setRoster) {
		if(setRoster) {
			// true stores the callback owner's stack as the roster and false clears it;
			// updateState() takes it.
			this.worldState.setRoster(this.getCallback().getOwner());
		} else {
			this.worldState.setRoster((EffectStack) null);
		}
	}

	@Override
	public final void createEntryMode() {
		WorldState state = this.worldState;
		// aiCache is whatever the last runAi() left.
		World world = Updater.execute(this.worldState.getWorld(),
				Session.now(),
				this.aiCache,
				this.aiController,
				this.pending,
				this.mapLoader);

		// Only the swap is locked; Updater runs on the world read before the lock.
		synchronized(state.lock) {
			state.world = world;
		}

		// The rules run only for a single-entry state whose turn is over and not LIVE, with the
		// chosen unit from getRules().
		if(this.worldState.size() == 1 && ((World)this.worldState.getWorld()).getTurnState().state != TurnState.State.LIVE && this.worldState.getWorld().getTurnState().isOver()) {
			AiHost.AiRules.applyRules(this.worldState.getWorld(), this.getRules());
		}

	}

	@Override
	public final SceneTracker updateState() {
		WorldState worldState = this.worldState;
		boolean hasRoster;
		synchronized(worldState.lock) {
			hasRoster = worldState.roster != null;
		}

		if(!hasRoster) {
			// Without a roster, returns a tracker for the first entry whose unit is active, owned
			// and not pending, or null if none qualifies.
			for(int index = 0; index < this.worldState.size(); index++) {
				UserId userId = this.worldState.createAt(index).game.user;
				Unit unit = this.worldState.getWorld().getUnitFor(userId);
				if(unit.active && unit.hasOwner() && !this.worldState.getWorld().pendingEvent.contains(unit)) {
					// The first tracker flag is off while AI rendering is displayed.
					return new SceneTracker(this.worldState.getWorld(), new EffectStack(unit), !((GameSettings)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart).displayRenderAi, true, this.loader);
				}
			}

			return null;
		}

		// The roster is taken and then cleared, so the next call falls back to the player scan
		// unless it is set again.
		EffectStack stack = this.worldState.getRoster();
		this.worldState.setRoster((EffectStack) null);
		return new SceneTracker(this.worldState.getWorld(), stack, !((GameSettings)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart).displayRenderAi, true, this.loader);
	}

	@Override
	public final void runAi(VoidCallback listener) {
		// Passing null settings makes every AI use the default parameters.
		this.aiCache = AiUtil.updateAi(this.options, (World)this.worldState.getWorld(),
				this.aiController,
				((GameSettings)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart).calculateFast,
				this.mapLoader,
				listener,
				null);
	}

	@Override
	public final app.page.World getMap() {
		return this.engine;
	}

	@Override
	public final ViewFilter.VisibilityRule getVisibility() {
		return this.view;
	}

	@Override
	public final AStarPathfinder getController() {
		return this.controller;
	}

	@Override
	public final TurnState getTurnState() {
		return ((World)this.getWorld()).getTurnState();
	}
}
