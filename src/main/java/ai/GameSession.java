/*
 * A legacy-mode game session under the AI host interface. start() creates one and wires a
 * WorldLoader over the WorldSession with the registry's game and seat codecs. It then loads the
 * world asynchronously and reports through the given callback. Title, ruleset and turn state are
 * read from the current world on each call, while the engine world, visibility rule and pathfinder
 * are kept in fields. stop(), dispose() and stopGame() outside ENTRY clear the active entry and
 * set the phase to ENDED.
 */
package ai;

import account.Account;
import alter.AlterCodec;
import app.render4.Callback;
import app.render4.VoidCallback;
import clock.TimingRules;
import clock.TurnState;
import app.codec.EffectStack;
import app.game4.LegacyGame;
import app.game4.WorldLoadCallback;
import app.daemon.ManagerSet;
import app.diplomacy.SceneController;
import app.diplomacy.SceneTracker;
import app.factory.SceneHost;
import app.model3.Unit;
import game.room.WorldLoader;
import game.room.WorldSession;
import search.AStarPathfinder;
import serialization.CodecRegistry;
import app.view.ViewFilter;
import app.save.World;

public final class GameSession extends app.game4.GameSession<World, Unit, SceneController, SceneTracker> implements AiHost {

	public final app.page.World engine;
	/**
	 * Neither the constructor nor start() sets these, so getVisibility() and getController()
	 * return null until something assigns them.
	 */
	public ViewFilter.RestrictedVisibility view;
	public AStarPathfinder controller;

	public GameSession(app.page.World world) {
		this.engine = world;
	}

	public static void start(Callback.MainThreadCallback callback, app.page.World engineWorld, WorldSession worldSession) {
		GameSession game = new GameSession(engineWorld);
		AlterCodec codec = CodecRegistry.INSTANCE;
		ManagerSet serviceLocator = SceneHost.SceneGlobals.gameService;
		game.worldHolder = worldSession;
		// Throws NullPointerException for a null worldSession before the loader is built.
		worldSession.getClass();
		WorldLoader loader = new WorldLoader<>(worldSession, codec.gameCodec.alterCodec, codec.seatCodec.seatAlterCodec);
		game.alterQueue = loader;
		game.alterApplier = codec;
		game.host = serviceLocator;
		// Every field is set before loadWorld, because the load callback is handed this game.
		game.legacyMode = true;
		loader.loadWorld(new WorldLoadCallback(worldSession, game, callback), true);
	}

	@Override
	public final TimingRules getConfig() {
		return this.getWorld().options.ruleset;
	}

	@Override
	public final String getName() {
		return this.getWorld().title;
	}

	@Override
	public final TurnState getSnapshot() {
		return this.getWorld().defaultChannel;
	}

	@Override
	public final SceneTracker createEntryMode() {
		Account account = this.getCurrentPlayer();
		World world = this.world;
		// Spectators, or a session with no current account, get an effect stack with no unit;
		// anyone else gets the unit mapped to their user.
		return new SceneTracker(world, new EffectStack(!this.spectatorMode && account != null ? world.getUnitFor(account.user) : null), true, true, null);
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
	public final void release() {
		this.engine.release();
	}

	@Override
	public final int getPlayerCount() {
		return this.getWorld().getPlayerCount();
	}

	/** Ending the turn while orders may be entered hands them in to the server; otherwise the game stops. */
	@Override
	public final void stopGame() {
		if (this.getState() == LegacyGame.GamePhase.ENTRY) {
			// Returns right after flush(), leaving the phase and activeEntry as they were.
			this.flush();
			return;
		}
		this.activeEntry = null;
		this.setState(LegacyGame.GamePhase.ENDED);
	}

	/** Leaves the game: it stops, and orders not handed in yet are dropped. */
	@Override
	public final void stop(final VoidCallback callback) {
		this.activeEntry = null;
		this.setState(LegacyGame.GamePhase.ENDED);
		// The callback fires synchronously after the phase change and must not be null.
		callback.onSuccess();
	}

	@Override
	public final void dispose() {
		this.activeEntry = null;
		this.setState(LegacyGame.GamePhase.ENDED);
		// Unlike stop(), this also releases the engine world and takes no callback.
		this.release();
	}

	@Override
	public final TurnState getBuffer() {
		// The same turn state as getTurnState(), read afresh from the current world on each call.
		return this.getTurnState();
	}

	@Override
	public final TurnState getTurnState() {
		return this.getWorld().getTurnState();
	}
}
